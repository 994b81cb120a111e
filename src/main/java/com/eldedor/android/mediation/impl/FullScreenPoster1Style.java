/*
 * Uses the same material_full_screen layout as FullScreen4Style and FullScreenPoster2Style; only
 * the class differs.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.daltedex.business.R;

/**
 * The full_screen_poster_1 template.
 */
public class FullScreenPoster1Style extends MaterialViewStyle {

    public FullScreenPoster1Style(Context context) {
        super(context, R.layout.material_full_screen);
    }
}
