/*
 * Holds the umeng PushAgent in an enum singleton and registers the app for push, logging the
 * result.
 */
package com.daltedex.business.func.umeng;

import android.content.Context;

import com.daltedex.business.bbase;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Registers the app with umeng push.
 */
public enum UmengPushAgentHelper {
    INSTANCE;

    private PushAgent pushAgent;

    public void init(Context context) {
        pushAgent = PushAgent.getInstance(context);
    }

    public void register(Context context) {
        // register works without a prior init call, creating the agent from the given context.
        if (pushAgent == null) {
            init(context);
        }
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                bbase.log("umeng push registered: " + token);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure is only logged with its code and message; nothing calls register
                // again.
                bbase.loge("umeng push not registered: " + code + " " + message);
            }
        });
    }
}
