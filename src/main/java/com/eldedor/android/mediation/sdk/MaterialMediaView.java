/*
 * Image view that the embedded material fills through loadMedia, cropped to the centre, and whose
 * height follows its width times the material's height ratio. Mediation.registerCustomMaterialView
 * sets that ratio as 1 over the media's width-to-height.
 */
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;

/**
 * Shows the media of an embedded material, as high as the material's height ratio asks.
 */
public class MaterialMediaView extends ImageView implements IMaterialMediaView {
    private IEmbeddedMaterial material;

    public MaterialMediaView(Context context) {
        this(context, null);
    }

    public MaterialMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public ImageView getView() {
        return this;
    }

    @Override
    public void setEmbeddedMaterial(IEmbeddedMaterial material) {
        this.material = material;
        material.loadMedia(this);
        // Measures again so the new material's ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (material != null && material.getHeightRatio() > 0) {
            // For example, width 320 and ratio 0.5 give height 160, and the cast truncates
            // fractions; with no material or a ratio of 0 or less, the normal measure stands.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * material.getHeightRatio()));
        }
    }
}
