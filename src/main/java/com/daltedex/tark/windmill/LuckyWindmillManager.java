/*
 * Keeps process-wide static state for the loading screen and launches LuckyWindmillLoadActivity.
 * That state is an optional mediation provider, the one current listener and the time of the last
 * launch.
 */
package com.daltedex.tark.windmill;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.StringDecoder;
import com.eldedor.android.mediation.api.IMediation;

public class LuckyWindmillManager {
    private static final String LOG_TAG = StringDecoder.decode("");

    private static MediationProvider provider;
    private static WindmillListener listener;
    private static long lastLaunchTime = 0;

    public static void setMediationProvider(MediationProvider provider) {
        LuckyWindmillManager.provider = provider;
    }

    /**
     * Returns null when no provider has been set.
     */
    public static IMediation getMediation() {
        return provider != null ? provider.getMediation() : null;
    }

    public static void setListener(WindmillListener listener) {
        LuckyWindmillManager.listener = listener;
    }

    public static WindmillListener getListener() {
        return listener;
    }

    public interface MediationProvider {
        IMediation getMediation();
    }

    public interface WindmillListener {
        void onLoadStart();

        void onShown();

        void onClosed();

        void onMaterialClick();

        void onCancel();

        void onRetry();
    }

    /**
     * Without a delay argument no timeout is armed, so the screen waits until the request
     * finishes.
     */
    public static void show(Context context, int placementId, WindmillListener listener) {
        show(context, placementId, listener, 0);
    }

    public static void show(Context context, int placementId, WindmillListener listener, int delaySeconds) {
        if (context == null || placementId <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // Launches less than 2000 ms apart are dropped without replacing the current listener, and
        // abs also rejects a clock that moved back. Example: a launch at 10,000 ms blocks one at
        // 11,500 but allows one at 12,000.
        if (Math.abs(now - lastLaunchTime) < 2000) {
            Log.i(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        setListener(listener);
        lastLaunchTime = now;
        LuckyWindmillLoadActivity.start(context, placementId, delaySeconds);
    }
}
