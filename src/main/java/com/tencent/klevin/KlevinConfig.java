/*
 * Holds the settings that KlevinManager.init checks and SdkContext keeps: the app id, a network
 * type that SdkContext copies into each Device message, and a test-environment flag. Only the
 * nested Builder sets them.
 */
package com.tencent.klevin;

/**
 * How the app starts the klevin SDK.
 */
public class KlevinConfig {
    private String appId;
    private int networkType;
    private boolean testEnv;

    private KlevinConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public int getNetworkType() {
        return networkType;
    }

    /** Whether the SDK talks to the test servers. */
    public boolean isTestEnv() {
        return testEnv;
    }

    public static class Builder {
        private final KlevinConfig config = new KlevinConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder networkType(int networkType) {
            config.networkType = networkType;
            return this;
        }

        public Builder testEnv(boolean testEnv) {
            config.testEnv = testEnv;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called afterwards change the config
         * already built. Unset fields stay null, 0 and false.
         */
        public KlevinConfig build() {
            return config;
        }
    }
}
