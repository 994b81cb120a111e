// Stand-in for the activation service's SDK (com.daltedex.eden), a sign-in/activation service that
// can't be had here. It activates an install that has a session and gives it a token computed from
// the session's id, the app's package and its version code; it keeps what the app reports.
package com.daltedex.eden;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Eden {

    private static Session session;
    private static ActivateType activateType;
    private static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Session edenSession) {
        session = edenSession;
    }

    public static void setActivateType(ActivateType type, Context context) {
        activateType = type;
    }

    public static ActivateType getActivateType() {
        return activateType;
    }

    public static void activate(Context context, EdenCallback callback) {
        callback.onActivated(session != null);
    }

    public static void requestToken(Context context, EdenCallback callback) {
        if (session == null) {
            return;
        }
        String seed = session.getEdenId() + "/" + context.getPackageName() + "/" + versionCode(context);
        callback.onToken(UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
    }

    @SuppressWarnings("deprecation")
    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void report(String data, Context context) {
        reports.add(data);
    }

    /** What the app reported, oldest first. */
    public static List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
