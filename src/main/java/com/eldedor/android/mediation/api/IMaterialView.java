package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * A template view that shows an embedded material.
 */
public interface IMaterialView {

    /**
     * In MaterialView, template only goes into the TEMPLATE_SHOWN record.
     */
    void setMaterial(IEmbeddedMaterial material, String template);

    View getView();
}
