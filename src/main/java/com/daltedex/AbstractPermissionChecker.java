package com.daltedex;

import android.content.Context;

/**
 * Permission checks. check and checkAlternate are the device checks of {@link PermissionUtils};
 * without a context they use the app's.
 */
public abstract class AbstractPermissionChecker {

    /**
     * Created on first use; synchronized so that concurrent first calls build only one
     * DefaultPermissionChecker.
     */
    private static AbstractPermissionChecker instance;

    public static synchronized AbstractPermissionChecker getInstance() {
        if (instance == null) {
            instance = new DefaultPermissionChecker();
        }
        return instance;
    }

    public abstract boolean hasPermission(Context context, String permission);

    public boolean check(Context context) {
        return PermissionUtils.hasPermission(context);
    }

    public boolean check() {
        return PermissionUtils.hasSystemProperty();
    }

    /**
     * False, without calling check, until Analytics.appContext is set.
     */
    public boolean isGranted() {
        return Analytics.appContext != null && check(Analytics.appContext);
    }

    public boolean checkAlternate() {
        return Analytics.appContext != null && PermissionUtils.isAppOpsAllowed(Analytics.appContext);
    }
}
