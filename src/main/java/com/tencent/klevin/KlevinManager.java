/*
 * Checks the config, then starts SdkContext with the application context and initializes
 * ConfigManager. It asks ConfigManager for the cloud config before calling onSuccess.
 */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.config.ConfigManager;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.StringUtils;

/**
 * Starts the klevin SDK: its context, the ad config (bundled, saved and cloud) and log reporting.
 */
public class KlevinManager {
    public static final String VERSION = "2.0.0.21";
    public static final int ERROR_NO_APP_ID = 1;

    public static String getVersion() {
        return VERSION;
    }

    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        // A null config or an empty app id ends the call here with ERROR_NO_APP_ID, and nothing is
        // initialized.
        if (config == null || StringUtils.isEmpty(config.getAppId())) {
            listener.onError(ERROR_NO_APP_ID, "klevin needs an app id");
            return;
        }
        // SdkContext keeps the application context, not the context passed in.
        SdkContext.getInstance().init(context.getApplicationContext(), config);
        ConfigManager.getInstance().init(context);
        ConfigManager.getInstance().requestCloudConfig();
        listener.onSuccess();
    }
}
