package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * Shows the media of an embedded material.
 */
public interface IMaterialMediaView {

    View getView();

    /**
     * MaterialMediaView loads the media here and sizes itself by the material's height ratio.
     */
    void setEmbeddedMaterial(IEmbeddedMaterial material);
}
