package com.eldedor.android.mediation.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.impl.MaterialViewStyle;
import com.eldedor.android.mediation.sdk.Mediation;

/**
 * A container that shows an embedded material in the mediation layer's native template.
 */
public class MaterialViewCompat extends FrameLayout {

    public MaterialViewCompat(Context context) {
        super(context);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the material under the template's name, in place of what the container held. */
    public void setMaterial(IEmbeddedMaterial material, String template) {
        // A new template view is inflated on every call, always from material_native. template
        // only names the template in the shown record.
        IMaterialView view = new Mediation().createMaterialView(new MaterialViewStyle(getContext(), R.layout.material_native));
        view.setMaterial(material, template);
        // Clearing first leaves exactly one material view. Width fills the container and height
        // follows the content.
        removeAllViews();
        addView(view.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
