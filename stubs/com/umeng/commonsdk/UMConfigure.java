// Stand-in for Umeng's common SDK (com.umeng.commonsdk), which no registry here serves. It keeps the
// configuration that the app initializes it with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String pushSecret;

    // Process, log and encryption switches only tune the real SDK's own work.
    public static void setProcessEvent(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String secret) {
        appKey = key;
        pushSecret = secret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
