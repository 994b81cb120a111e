/*
 * Inflates embedded materials into the material_full_screen layout, as both poster styles also do.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.daltedex.business.R;

/**
 * The full_screen_4 template.
 */
public class FullScreen4Style extends MaterialViewStyle {

    public FullScreen4Style(Context context) {
        super(context, R.layout.material_full_screen);
    }
}
