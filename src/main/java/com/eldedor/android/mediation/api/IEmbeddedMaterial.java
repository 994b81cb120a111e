package com.eldedor.android.mediation.api;

import android.widget.ImageView;

/**
 * A native material: its parts are bound into the app's own or a template's views.
 */
public interface IEmbeddedMaterial extends IMaterial {

    String getTitle();

    String getDescription();

    String getActionTitle();

    boolean hasIcon();

    void loadIcon(ImageView view);

    void loadMedia(ImageView view);

    /** Height of the media as a share of its width. */
    void setHeightWithRatio(float ratio);

    /**
     * MaterialMediaView ignores a ratio of zero or less and keeps its measured height.
     */
    float getHeightRatio();

    /** The user clicked one of the material's views. */
    void onClick();
}
