package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

/**
 * The app's own views of an embedded material, for the mediation layer to register.
 */
public interface ICustomMaterialView {

    /**
     * Must not be null. registerCustomMaterialView wraps it and reads its context. The other views
     * may be null.
     */
    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getFlurryBrandLogo();

    ImageView getOptOutView();

    ImageView getPangolinLogo();
}
