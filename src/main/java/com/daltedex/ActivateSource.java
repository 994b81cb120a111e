package com.daltedex;

/**
 * Activation data that {@link ActivateRecord#fromSource} copies.
 */
public class ActivateSource {
    /**
     * Fields start as null or zero until a caller sets them.
     */
    public int appVersion;
    public String channel;
    public String token;
    public long firstInstallTime;
    public long lastActivateTime;
    public String deviceId;
    public long startTime;
}
