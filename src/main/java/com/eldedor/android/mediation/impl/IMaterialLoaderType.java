package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/**
 * One way of a platform to load one kind of material; the ad spaces name it as their source.
 */
public interface IMaterialLoaderType {
    /**
     * Values for getMaterialType. BaseMaterialLoaderType stores one per loader type, and spaces
     * match sources by it.
     */
    int TYPE_SPLASH = 1;
    int TYPE_STRIP = 2;
    int TYPE_POPUP = 3;
    int TYPE_INCENTIVE = 4;
    int TYPE_EMBEDDED = 5;

    IPlatform getPlatform();

    String getName();

    int getMaterialType();

    LoadImpl createLoadImpl(int outerGroupIndex, String placement, StripSize size);
}
