/*
 * Supplies fixed app details for AppInfo. Each identity getter returns the decoded result of a
 * constant string. logEvent discards its input, resolveValue returns the caller's default, the
 * experiment mark is an empty string and isVip reports false.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

import java.util.Map;

public class AppInfoProvider implements AppInfo {
    @Override
    public String getAppName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getChannelCode() {
        return StringDecoder.decode("");
    }

    @Override
    public String getToken() {
        return StringDecoder.decode("");
    }

    @Override
    public String getVersionName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getPackageName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getDeviceId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getUserId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode("");
    }

    @Override
    public void logEvent(String key, String msg, Map<String, Object> information) {

    }

    @Override
    public String resolveValue(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getExperimentMark() {
        return "";
    }

    @Override
    public boolean isVip() {
        return false;
    }
}
