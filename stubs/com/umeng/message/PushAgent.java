// Stand-in for Umeng's push SDK (com.umeng.message), which no registry here serves. Registering
// gives a device token computed from the app key, the push secret and the package.
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    // The real SDK finds its notification resources in this package; the stand-in shows none.
    public void setResourcePackageName(String packageName) {
    }

    public void onAppStart() {
        appStarts++;
    }

    public int getAppStarts() {
        return appStarts;
    }

    public void register(UPushRegisterCallback callback) {
        if (UMConfigure.getAppKey() == null || UMConfigure.getPushSecret() == null) {
            callback.onFailure("-1", "UMConfigure.init was not called with an app key and a push secret");
            return;
        }
        String seed = UMConfigure.getAppKey() + "/" + UMConfigure.getPushSecret() + "/" + context.getPackageName();
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes()).toString());
    }
}
