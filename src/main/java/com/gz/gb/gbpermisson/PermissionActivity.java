/*
 * Runs the system permission dialog inside a short-lived activity, so that callers without an
 * Activity can still request runtime permissions. request stores the callback in the static map
 * under a random key and puts only that key and the permission array in the launch intent.
 * onCreate reads both back and asks the system, and onRequestPermissionsResult looks the callback
 * up by the same key. onDestroy removes the entry, so each callback serves one launch only.
 */
package com.gz.gb.gbpermisson;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.UUID;

public final class PermissionActivity extends Activity {
    /**
     * Static so that the caller and the new activity instance can share it; entries stay until
     * onDestroy of the matching activity removes them.
     */
    private static HashMap<String, PermissionCallback> listeners = new HashMap<>();
    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final String KEY_LISTENER = "KEY_LISTENER";
    private String listenerKey = null;

    public static void request(Context context, String[] permissions,
                               PermissionCallback callback) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // A random key per call lets several requests be pending at once without one overwriting
        // another's callback.
        String key = UUID.randomUUID().toString();
        listeners.put(key, callback);
        Intent intent = new Intent(context, PermissionActivity.class);
        // Required because the context passed in may be an application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        intent.putExtra(KEY_LISTENER, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionActivity.setTransparentStatusBar(this);
        Intent request = getIntent();
        String[] permissions = request.getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        listenerKey = request.getStringExtra(KEY_LISTENER);
        // A launch with a missing extra, or whose callback was already removed, ends at once
        // without asking for anything.
        if (permissions == null || listenerKey == null
                || listeners == null
                || listeners.get(listenerKey) == null) {
            finish();
            return;
        }
        // Request code 1 is fixed, and the result handler does not check it.
        requestPermissions(permissions, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerKey != null
                && listeners != null
                && listeners.get(listenerKey) != null) {
            listeners.remove(listenerKey);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the user cannot leave before the dialog answers;
        // other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listenerKey != null
                && listeners != null
                && listeners.get(listenerKey) != null) {
            // The callback receives the permissions array exactly as the system returned it;
            // grantResults is not read, so the receiver must check the grant state itself.
            listeners.get(listenerKey).onResult(permissions);
        }
        // Finishing leads to onDestroy, which drops this request's callback.
        finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings({"deprecation", "AccessStaticViaInstance"})
    private static void setTransparentStatusBar(Activity activity) {
        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    interface PermissionCallback {
        void onResult(String[] grantedPermissions);
    }
}
