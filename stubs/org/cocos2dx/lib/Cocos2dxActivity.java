// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), an engine that is not rebuilt
// here. It registers itself as the engine's current activity and has no renderer: what is queued for
// the GL thread runs on the activity's UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity current;

    public static Context getContext() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        // Called on the UI thread, runOnUiThread runs the runnable before this returns, unlike the
        // engine, which always queues it for later.
        runOnUiThread(runnable);
    }
}
