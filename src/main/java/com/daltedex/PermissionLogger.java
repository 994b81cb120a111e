/*
 * Four debug-log helpers, one for each stage of a permission request, all under the Permission
 * tag.
 */
package com.daltedex;

import java.util.List;

/**
 * Logs the steps of a permission request.
 */
public class PermissionLogger {
    private static final String TAG = "Permission";

    public static void logRequested(List<String> permissions) {
        // The list's toString supplies the names, e.g. "requested [android.permission.CAMERA]".
        Logger.logDebug(TAG, "requested " + permissions);
    }

    public static void logRationaleShown(List<String> permissions) {
        Logger.logDebug(TAG, "rationale shown for " + permissions);
    }

    public static void logGranted(List<String> permissions) {
        Logger.logDebug(TAG, "granted " + permissions);
    }

    public static void logDenied(List<String> permissions) {
        Logger.logDebug(TAG, "denied " + permissions);
    }
}
