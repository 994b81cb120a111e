/*
 * Wraps an Activity as a PermissionHost, so each call goes straight to that activity.
 */
package com.daltedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivitySource extends PermissionHost {

    private final Activity activity;

    public ActivitySource(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context, so PermissionSettingService sees an Activity and
        // does not add FLAG_ACTIVITY_NEW_TASK.
        return activity;
    }
}
