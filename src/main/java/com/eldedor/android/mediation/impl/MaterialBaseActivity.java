/*
 * Gives popup host activities an ActivityTracker that records their creation and close as
 * POPUP_ACTIVITY_CREATED and POPUP_ACTIVITY_CLOSED through MediationManager.sDataCollect; when no
 * DataCollect is set, both events are dropped silently.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;

/**
 * Base of the popup host activities.
 */
public class MaterialBaseActivity extends Activity {

    /**
     * The tracker keeps no state; it only builds and sends the events.
     */
    protected final ActivityTracker activityTracker = new ActivityTracker();

    /** Records the popup host's creates and closes in the mediation layer's data. */
    protected static class ActivityTracker {

        public void trackCreated(String activityName) {
            if (MediationManager.sDataCollect != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("activity", activityName);
                MediationManager.sDataCollect.recordInternalData("POPUP_ACTIVITY_CREATED", params);
            }
        }

        public void trackClosed() {
            if (MediationManager.sDataCollect != null) {
                // The close event carries an empty parameter map, unlike the create event, which
                // names the activity.
                MediationManager.sDataCollect.recordInternalData("POPUP_ACTIVITY_CLOSED", new HashMap<String, Object>());
            }
        }
    }
}
