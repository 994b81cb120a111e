/*
 * Process-wide singleton holding the application context and the KlevinConfig that
 * KlevinManager.init passes in. It builds the App and Device protocol messages from them. Before
 * init the config is an empty built one (null app id, network type 0) and reporting is off; init
 * is package-private.
 */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.DeviceUtils;

/**
 * The klevin SDK's state once {@link KlevinManager} started it; reporting is on from then.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    private Context context;
    private KlevinConfig initConfig = new KlevinConfig.Builder().build();
    /**
     * Volatile, so a thread that reads the flag sees the value init set on another thread.
     */
    private volatile boolean reportEnabled;

    public static SdkContext getInstance() {
        return instance;
    }

    void init(Context context, KlevinConfig config) {
        this.context = context;
        this.initConfig = config;
        this.reportEnabled = true;
    }

    public Context getContext() {
        return context;
    }

    public KlevinConfig getInitConfig() {
        return initConfig;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public Sspservice.App getApp() {
        Sspservice.App app = new Sspservice.App();
        app.appId = initConfig.getAppId();
        // Before init there is no context, so only appId is filled and the package name and
        // version stay null.
        if (context != null) {
            app.packageName = context.getPackageName();
            try {
                app.version = context.getPackageManager().getPackageInfo(app.packageName, 0).versionName;
            } catch (Exception e) {
                // If the package info lookup fails, the version is left as an empty string.
                app.version = "";
            }
        }
        return app;
    }

    public Sspservice.Device getDevice() {
        Sspservice.Device device = new Sspservice.Device();
        device.osVersion = DeviceUtils.getOsVersion();
        device.brand = DeviceUtils.getBrand();
        device.model = DeviceUtils.getModel();
        device.networkType = initConfig.getNetworkType();
        return device;
    }
}
