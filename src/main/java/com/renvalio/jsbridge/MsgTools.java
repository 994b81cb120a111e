package com.renvalio.jsbridge;

import android.util.Log;

public class MsgTools {
    private static final String TAG = "JSBridge";

    /** Prints a message that the game's scripts log. */
    public static void printMsg(String msg) {
        // A null message logs as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
