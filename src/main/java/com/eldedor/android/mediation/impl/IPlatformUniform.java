package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;

/**
 * The tracking that the mediation layer offers each platform.
 */
public interface IPlatformUniform {

    /** The network showed the material; rawAd is the network's own ad object. */
    void trackAdExpose(Object rawAd, IMaterial material);

    /**
     * Reports a click on material. Unlike an expose, no network ad object comes with it.
     */
    void trackAdClick(IMaterial material);
}
