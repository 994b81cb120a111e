package com.tencent.klevin.base.log;

import android.util.Log;

/**
 * The SDK's log: s for its state, e for errors.
 */
public class ARMLog {

    /**
     * Logged at info level.
     */
    public static void s(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
