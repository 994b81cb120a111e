/*
 * Uses the same material_full_screen layout as FullScreen4Style and FullScreenPoster1Style; only
 * the class differs.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.daltedex.business.R;

/**
 * The full_screen_poster_2 template.
 */
public class FullScreenPoster2Style extends MaterialViewStyle {

    public FullScreenPoster2Style(Context context) {
        super(context, R.layout.material_full_screen);
    }
}
