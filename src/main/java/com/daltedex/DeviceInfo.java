/*
 * Static helpers for the device's ANDROID_ID, the app's version name and fresh random UUID
 * strings.
 */
package com.daltedex;

import android.content.Context;

import java.util.UUID;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Null when the package lookup fails.
            return null;
        }
    }

    /**
     * A new random id on every call; callers such as EdenSession persist it themselves.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
