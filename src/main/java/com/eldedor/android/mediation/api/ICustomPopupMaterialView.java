/*
 * Describes an app-supplied popup layout. It gives its layout id and the view for each part of a
 * material within a root view. It also gives the media's width-to-height ratio and takes lifecycle
 * calls named after an activity's.
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's own popup layout for an embedded material, with the popup host's lifecycle.
 */
public interface ICustomPopupMaterialView {

    void onCreate(Activity activity);

    int getLayoutId();

    ViewGroup getBannerFrame(View root);

    ImageView getIconView(View root);

    TextView getTitleView(View root);

    TextView getDescriptionView(View root);

    TextView getCTAView(View root);

    View getAdChoiceView(View root);

    View getAdTagView(View root);

    ImageView getFlurryBrandLogo(View root);

    ImageView getOptIconView(View root);

    ImageView getPangolinLogo(View root);

    /**
     * Width over height: 1.91 means the media is 1.91 times as wide as it is tall.
     */
    float getMediaWidthHeightRatio();

    void onCreateView(View root);

    boolean blockBackPress();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
