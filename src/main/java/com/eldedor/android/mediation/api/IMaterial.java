package com.eldedor.android.mediation.api;

/**
 * An ad material that the mediation layer loaded for an ad space.
 */
public interface IMaterial {

    /**
     * MaterialImpl materials expire thirty minutes after they are constructed.
     */
    boolean isExpired();

    void destroy();

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);
}
