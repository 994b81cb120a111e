package com.eldedor.android.mediation.sdk;

import android.view.View;
import android.widget.FrameLayout;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IMediation;

/**
 * The mediation layer as the app uses it: its manager and the views that show embedded materials.
 */
public class Mediation implements IMediation {

    @Override
    public MediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    public IMaterialView createMaterialView(IMaterialViewStyle style) {
        return new MaterialView(style);
    }

    public IMaterialMediaView createMaterialMediaView() {
        // Built with the manager's context, not an activity's.
        return new MaterialMediaView(MediationManager.getInstance().getContext());
    }

    /**
     * Registers the app's own views of the material: a click on any of them is the material's
     * click. ratio is the media's width to height. Returns the view to add in place of the root.
     */
    public View registerCustomMaterialView(ICustomMaterialView customView, final IEmbeddedMaterial material, float ratio) {
        if (ratio > 0) {
            // ratio is width over height, stored as its inverse. For example, 2.0 gives a height
            // ratio of 0.5. Zero or less leaves the material's ratio unchanged.
            material.setHeightWithRatio(1f / ratio);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                material.onClick();
            }
        };
        // Null views are skipped. The ad choice, ad tag and logo views get no click listener.
        for (View view : new View[]{customView.getRootView(), customView.getTitleView(), customView.getIconView(),
                customView.getBannerView(), customView.getDescriptionView(), customView.getCTAView()}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        // The root must have no parent yet, or addView throws IllegalStateException.
        FrameLayout container = new FrameLayout(customView.getRootView().getContext());
        container.addView(customView.getRootView());
        return container;
    }
}
