/*
 * Pairs a Context with a layout resource id; MaterialView inflates that layout with that context,
 * and the template styles are subclasses that fix the id.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialViewStyle;

/**
 * A template layout for embedded materials.
 */
public class MaterialViewStyle implements IMaterialViewStyle {
    private final Context context;
    private final int layoutId;

    public MaterialViewStyle(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }
}
