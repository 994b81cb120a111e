package com.daltedex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

final class ProcessNameResolver {

    /**
     * "main" for the app's main process, the part after ':' for one of its other processes, and
     * "null" when the current process is not found.
     */
    static String resolve(Application application, String packageName) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list may be null, so it is checked before the loop.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid() && info.processName != null) {
                    if (info.processName.equals(packageName)) {
                        return "main";
                    }
                    int colon = info.processName.indexOf(':');
                    // For example "com.app:push" gives "push". A name without ':' that differs
                    // from the package is returned whole.
                    return colon >= 0 ? info.processName.substring(colon + 1) : info.processName;
                }
            }
        }
        // The text "null", not a null reference.
        return "null";
    }
}
