package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/**
 * A native material; as a popup it shows in a template of {@link MaterialCarrierActivity}.
 */
public abstract class EmbeddedMaterialImpl extends PopupMaterialImpl implements IEmbeddedMaterial {
    /**
     * Zero until set. At zero or less, MaterialMediaView keeps its own measured height.
     */
    private float heightRatio;

    @Override
    public void setHeightWithRatio(float ratio) {
        heightRatio = ratio;
    }

    @Override
    public float getHeightRatio() {
        return heightRatio;
    }
}
