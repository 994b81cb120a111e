package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.daltedex.business.R;

/**
 * The full_screen_5 template; it closes by its own close view.
 */
public class FullScreen5Style extends MaterialViewStyle {

    public FullScreen5Style(Context context) {
        // Same closable layout as the hj and tc templates.
        super(context, R.layout.material_full_screen_closable);
    }
}
