package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.daltedex.business.R;

/**
 * The full_screen_tc template; it closes by its own close view.
 */
public class FullScreenTcStyle extends MaterialViewStyle {

    public FullScreenTcStyle(Context context) {
        // Same closable layout as full_screen_5 and full_screen_hj.
        super(context, R.layout.material_full_screen_closable);
    }
}
