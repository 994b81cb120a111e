package com.eldedor.android.mediation.api;

import android.content.Context;

/**
 * The layout of a template view. It holds views with the ids material_media, material_icon,
 * material_title, material_description and material_cta, where the template shows those parts.
 */
public interface IMaterialViewStyle {

    /**
     * The context the template layout is inflated with.
     */
    Context getContext();

    int getLayoutId();
}
