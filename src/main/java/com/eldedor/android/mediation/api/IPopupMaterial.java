package com.eldedor.android.mediation.api;

/**
 * A material that shows full screen in the popup host activity.
 */
public interface IPopupMaterial extends IMaterial {

    void showAsPopup();

    /** Whether the popup shows over the lock screen. */
    boolean isShownTopOnLS();

    /**
     * The ad space the material was attached to when it loaded.
     */
    int getMediationSpace();

    /** The popup host closed. */
    void onClose();
}
