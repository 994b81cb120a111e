/*
 * Sends a device statistics event at most once per 24 hours. report checks and stamps a time in
 * SharedPrefs, stores a permission flag in a static field, and starts a new thread. That thread
 * builds a map from DeviceCapabilities and passes it to Analytics.track.
 */
package com.daltedex;

import android.content.Context;

import com.daltedex.business.StringDecoder;

import java.util.HashMap;

public class UsageReporter {
    public static final String TAG = StringDecoder.substance("");
    /**
     * 86,400,000 ms fits in an int, so the cast loses nothing.
     */
    public static final int ONE_DAY_MS = (int) (24 * 3600 * 1000L);
    private static boolean debugMode;

    /**
     * Any exception while collecting values or tracking is printed and dropped, so one failing
     * capability call stops the whole event.
     */
    private static void sendStats(Context context) {
        if (context == null) {
            return;
        }
        try {
            Logger.logDebug(TAG, StringDecoder.substance(""));

            HashMap<String, Object> statsMap = new HashMap<>();
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getDeviceId(context));
            statsMap.put(StringDecoder.substance(""), false);
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getCountry());
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getOsVersion());
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getAppVersion(context.getPackageName()));
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getDeviceModel());
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getNetworkType(context));
            statsMap.put(StringDecoder.substance(""), debugMode);
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getDeviceFingerprint(context));
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.hasLocationProvider(context));
            statsMap.put(StringDecoder.substance(""), DeviceCapabilities.getSimState(context));

            Logger.logDebug(TAG, StringDecoder.substance("") + statsMap.toString());

            Analytics.getInstance().track(StringDecoder.substance(""), statsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void report(final Context context) {
        if (!shouldReport()) {
            Logger.logDebug(TAG, StringDecoder.substance(""));
            return;
        }
        if (context == null) {
            return;
        }
        // Written before Thread.start, which guarantees sendStats on the new thread sees this
        // value.
        debugMode = DeviceCapabilities.hasPermissionGranted();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                sendStats(context);
            }
        })).start();
    }

    /**
     * Stamps the new time before returning true, so a send that later fails still uses up the day.
     * For example, last = 1,000 and now = 86,401,001 gives 86,400,001, which is over the limit and
     * reports. Exactly 24 h, or a clock moved backwards, returns false.
     */
    private static boolean shouldReport() {
        long now = System.currentTimeMillis();
        SharedPrefs prefs = new SharedPrefs(StringDecoder.substance(""));
        long last = prefs.getLong(StringDecoder.substance(""));
        if (now - last > ONE_DAY_MS) {
            prefs.putLong(StringDecoder.substance(""), now);
            return true;
        }
        return false;
    }
}
