/*
 * Groups permission checks: a runtime permission check, an app-op check through reflection, and a
 * probe that runs a shell command and looks at its first output line. Each check turns exceptions
 * into a false or null result instead of throwing.
 */
package com.daltedex;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.daltedex.business.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class PermissionUtils {

    private static final String TAG = StringDecoder.decode("");

    // Runs the command with the given argument and returns the first line of its output
    private static String runCommand(String propName) {
        String line = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // The command is a fixed prefix from StringDecoder followed by the argument, run as
            // one string with no quoting.
            p = Runtime.getRuntime().exec(StringDecoder.decode("") + propName);
            input = new BufferedReader
                    (new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line is read; output beyond it is ignored.
            line = input.readLine();
            // Closed here and again in finally; closing an already closed BufferedReader has no
            // effect.
            input.close();
        } catch (Exception ex) {
            Log.e(TAG, StringDecoder.decode("") + propName, ex);
            // Any failure to start or read the process returns null, and the finally block still
            // runs.
            return null;
        } finally {
            // The process is destroyed whether the read succeeded or not.
            if (p != null) {
                p.destroy();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        return line;
    }

    public static boolean hasPermission(Context context) {
        boolean hasPermission = false;
        try {
            // Any exception leaves the result false, the same as a denied permission.
            int result = PermissionChecker.checkSelfPermission(context, StringDecoder.decode(""));
            hasPermission = result == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

    private final static String propertyName = StringDecoder.decode("");

    public static boolean hasSystemProperty() {
        String line = runCommand(propertyName);
        // False both when the command fails, which gives null, and when its first line is empty.
        return !TextUtils.isEmpty(line);
    }

    public static boolean isAppOpsAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Checks op code 24 from KitKat on; earlier versions are treated as allowed.
            return checkAppOp(context, 24);
        }
        return true;
    }

    // Calls the app-op check on AppOpsManager through reflection
    private static boolean checkAppOp(Context context, int op) {
        boolean allowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The service name comes from StringDecoder, so the cast relies on it naming the
            // app-ops service.
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            try {
                // Looks up a declared method taking (int, int, String) by name; if it is absent,
                // the exception leaves the result false.
                Method method = AppOpsManager.class.getDeclaredMethod(StringDecoder.decode(""), int.class, int.class, String.class);
                // Outside an incoming binder call, getCallingUid returns this process's own uid.
                int result = (Integer) method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts; every other mode, and any reflection failure, gives
                // false.
                allowed = result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return allowed;
    }
}
