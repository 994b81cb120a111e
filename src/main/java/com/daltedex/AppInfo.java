/*
 * Supplies the app's identity (name, package, channel, token, ids), an event logger, a key lookup
 * with a fallback default, an experiment mark and VIP state.
 */
package com.daltedex;

import java.util.Map;

public interface AppInfo {

    String getAppName();

    String getChannelCode();

    String getToken();

    String getVersionName();

    String getPackageName();

    String getDeviceId();

    String getUserId();

    String getAppKey();

    void logEvent(String key, String msg, Map<String, Object> information);

    String resolveValue(String key, String defaultValue);

    String getExperimentMark();

    boolean isVip();
}
