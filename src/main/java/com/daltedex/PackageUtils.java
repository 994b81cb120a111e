package com.daltedex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static final String META_CHANNEL = "CHANNEL";

    /** The store that installed the package, or "" when it was not installed from one. */
    public static String getChannel(Context context, String packageName) {
        try {
            // Deprecated from Android 11 but still answers. An unknown package throws, which gives
            // "".
            String installer = context.getPackageManager().getInstallerPackageName(packageName);
            return installer != null ? installer : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The CHANNEL meta-data of the package's manifest, or "" without one. */
    public static String getMetaChannel(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Manifest values that look numeric are stored as numbers, so String.valueOf is used:
            // 100 becomes "100".
            Object channel = info.metaData != null ? info.metaData.get(META_CHANNEL) : null;
            return channel != null ? String.valueOf(channel) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
