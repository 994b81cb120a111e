/*
 * The same carrier activity under a second component name; after the parent's onCreate has already
 * tracked creation under MaterialCarrierActivity's name, it tracks creation again under its own
 * name.
 */
package com.eldedor.android.mediation.impl;

import android.os.Bundle;

public class ViceMaterialCarrierActivity extends MaterialCarrierActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTracker != null) {
            activityTracker.trackCreated(ViceMaterialCarrierActivity.class.getSimpleName());
        }
    }
}
