package com.eldedor.android.mediation.api;

/**
 * Tracking of app ads that the host may hand to {@link Repository}.
 */
public interface IZGApi {

    /**
     * click is true for a click and false otherwise. The other arguments describe the material.
     */
    void trackAppAd(int materialSpace, String configId, int sspId, String placement, int outerGroupIndex,
                    int innerGroupIndex, String title, String description, Object sspData, String extra,
                    boolean click, double ecpm);
}
