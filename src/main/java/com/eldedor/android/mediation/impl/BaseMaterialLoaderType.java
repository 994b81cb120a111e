/*
 * Holds the platform, name and material type that a loader type reports, leaving createLoadImpl to
 * subclasses. MediationManager registers each type under getName, and a space's sources refer to
 * it by that name, so the name should be unique across platforms.
 */
package com.eldedor.android.mediation.impl;

public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final IPlatform platform;
    private final String name;
    private final int materialType;

    public BaseMaterialLoaderType(IPlatform platform, String name, int materialType) {
        this.platform = platform;
        this.name = name;
        this.materialType = materialType;
    }

    @Override
    public IPlatform getPlatform() {
        return platform;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }
}
