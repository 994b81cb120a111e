package com.renvalio.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The game's activity and threads, reached through the Cocos2d-x classes by name at run time, as
 * the helpers reach the JS bridge.
 */
public class JSPluginUtil {
    /**
     * Found by name, so this class needs no compile-time link to the engine.
     */
    private static final String COCOS_ACTIVITY = "org.cocos2dx.lib.Cocos2dxActivity";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The running Cocos2d-x activity, or null. */
    public static Activity getActivity() {
        try {
            // getContext is static, hence invoke with null; any failure gives null.
            return (Activity) Class.forName(COCOS_ACTIVITY).getMethod("getContext").invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always queued, even on the main thread, so it runs later, not at once.
        mainHandler.post(runnable);
    }

    /** Queues the runnable for the engine's GL thread, where its JS context runs. */
    public static void runOnGLThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity the runnable is dropped without notice.
            return;
        }
        try {
            // Found on the activity's own class at run time.
            activity.getClass().getMethod("runOnGLThread", Runnable.class).invoke(activity, runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
