/*
 * Holds upgrade and hotfix settings with listener hooks for the Bugly beta library. Values are set
 * only through the nested Builder, which writes into one UpgradeConfig instance and returns that
 * same instance from build; outside code reads them through getters. Nothing in this class applies
 * or validates the settings.
 */
package com.daltedex;

import android.app.Activity;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.util.List;

public class UpgradeConfig {
    private boolean autoDownload;
    private boolean upgradeEnabled;
    private int dialogStyle;
    private int popupCount;
    private boolean autoInstall;
    /**
     * Starts at 3000 in the constructor; the name gives milliseconds as the unit.
     */
    private long checkIntervalMillis;
    private long initDelay;
    private int retryInterval;
    private boolean notificationEnabled;
    private boolean hotfixEnabled;
    private int downloadLimit;
    private int retryCount;
    /**
     * Null unless set through the builder.
     */
    private File savePath;
    private boolean foregroundOnly;
    /**
     * Null unless set; the builder stores the caller's list by reference, so later changes to it
     * are visible through the getter.
     */
    private List<Class<? extends Activity>> excludedActivities;

    /**
     * All three listeners stay null unless set through the builder.
     */
    private UILifecycleListener<UpgradeInfo> uiLifecycleListener;
    private UpgradeListener upgradeListener;
    private UpgradeStateListener upgradeStateListener;

    /**
     * Defaults: upgrades, auto-download, auto-install, hotfix and notifications on, foregroundOnly
     * off; delay, retry count, retry interval, download limit, popup count and dialog style are 0.
     */
    public UpgradeConfig() {
        upgradeEnabled = true;
        autoDownload = true;
        initDelay = 0L;
        // The only non-zero numeric default; every other number starts at 0.
        checkIntervalMillis = 3000L;
        retryCount = 0;
        retryInterval = 0;
        downloadLimit = 0;
        autoInstall = true;
        popupCount = 0;
        dialogStyle = 0;
        hotfixEnabled = true;
        foregroundOnly = false;
        notificationEnabled = true;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public long getInitDelay() {
        return initDelay;
    }

    public int getPopupCount() {
        return popupCount;
    }

    public UILifecycleListener<UpgradeInfo> getUiLifecycleListener() {
        return uiLifecycleListener;
    }

    public UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    public UpgradeStateListener getUpgradeStateListener() {
        return upgradeStateListener;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isForegroundOnly() {
        return foregroundOnly;
    }

    public boolean isUpgradeEnabled() {
        return upgradeEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isHotfixEnabled() {
        return hotfixEnabled;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    /**
     * May return null when no path was given.
     */
    public File getSavePath() {
        return savePath;
    }

    public long getCheckIntervalMillis() {
        return checkIntervalMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getDownloadLimit() {
        return downloadLimit;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Class<? extends Activity>> getExcludedActivities() {
        return excludedActivities;
    }

    /**
     * Every setter writes into one config object created with the builder, so defaults come from
     * the UpgradeConfig constructor.
     */
    public static final class Builder {
        private UpgradeConfig config = new UpgradeConfig();

        /**
         * Private, so builders are obtained through create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public UpgradeConfig.Builder setAutoDownload(boolean autoDownload) {
            config.autoDownload = autoDownload;
            return this;
        }

        public UpgradeConfig.Builder setUpgradeEnabled(boolean upgradeEnabled) {
            config.upgradeEnabled = upgradeEnabled;
            return this;
        }

        public UpgradeConfig.Builder setDialogStyle(int dialogStyle) {
            config.dialogStyle = dialogStyle;
            return this;
        }

        public UpgradeConfig.Builder setPopupCount(int popupCount) {
            config.popupCount = popupCount;
            return this;
        }

        public UpgradeConfig.Builder setAutoInstall(boolean autoInstall) {
            config.autoInstall = autoInstall;
            return this;
        }

        /**
         * No range check: zero or negative values are stored as given.
         */
        public UpgradeConfig.Builder setCheckIntervalMillis(long time) {
            config.checkIntervalMillis = time;
            return this;
        }

        /**
         * Stored as given; negative values are not rejected.
         */
        public UpgradeConfig.Builder setInitDelay(long delay) {
            config.initDelay = delay;
            return this;
        }

        public UpgradeConfig.Builder setRetryInterval(int retryInterval) {
            config.retryInterval = retryInterval;
            return this;
        }

        public UpgradeConfig.Builder setNotificationEnabled(boolean notificationEnabled) {
            config.notificationEnabled = notificationEnabled;
            return this;
        }

        public UpgradeConfig.Builder setHotfixEnabled(boolean hotfixEnabled) {
            config.hotfixEnabled = hotfixEnabled;
            return this;
        }

        /**
         * Stored without bounds; 0 is the default.
         */
        public UpgradeConfig.Builder setDownloadLimit(int downloadLimit) {
            config.downloadLimit = downloadLimit;
            return this;
        }

        public UpgradeConfig.Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        /**
         * Null is accepted and leaves the path unset.
         */
        public UpgradeConfig.Builder setSavePath(File savePath) {
            config.savePath = savePath;
            return this;
        }

        public UpgradeConfig.Builder setForegroundOnly(boolean foregroundOnly) {
            config.foregroundOnly = foregroundOnly;
            return this;
        }

        public UpgradeConfig.Builder setExcludedActivities(List<Class<? extends Activity>> excludedActivities) {
            config.excludedActivities = excludedActivities;
            return this;
        }

        public UpgradeConfig.Builder setUiLifecycleListener(UILifecycleListener<UpgradeInfo> uiLifecycleListener) {
            config.uiLifecycleListener = uiLifecycleListener;
            return this;
        }

        public UpgradeConfig.Builder setUpgradeListener(UpgradeListener upgradeListener) {
            config.upgradeListener = upgradeListener;
            return this;
        }

        public UpgradeConfig.Builder setUpgradeStateListener(UpgradeStateListener upgradeStateListener) {
            config.upgradeStateListener = upgradeStateListener;
            return this;
        }

        /**
         * Returns the builder's own instance, so calling build twice gives the same object, and
         * setters called after build change a config already handed out.
         */
        public UpgradeConfig build() {
            return config;
        }
    }
}
