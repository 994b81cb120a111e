/*
 * Decides whether the app counts as activated and tells registered callbacks once activation is
 * reached. When a ContextChecker is set it answers both the token lookup and the activation test.
 * Otherwise the token comes from SettingsStore, and activation also needs the stored
 * last-activated version code to match the current one. Callbacks registered through addListener
 * share one ActivateManager listener that is created lazily. When a token arrives, or the app is
 * already activated at registration, each pending callback gets onSuccess and is dropped from the
 * list.
 */
package com.daltedex;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.utils.DisplayUtils;
import com.daltedex.business.utils.SettingsStore;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationManager {

    /**
     * Bridge listener shared by all pending callbacks; it is set back to null after it fires, so
     * the next addListener builds a fresh one.
     */
    private static ActivateManager.ActivateListener activateListener;

    private static CopyOnWriteArrayList<ActivationCallback> listeners;

    private static ContextChecker checker;

    public static String getActivateToken(Context context) {
        if (checker != null) {
            return checker.getName(context);
        } else {
            return SettingsStore.getInstance(context).getString(SettingId.ACTIVATE_TOKEN);
        }
    }

    public static boolean isVersionChanged(Context context) {
        int currentVersion = DisplayUtils.getVersionCode(context);
        int lastActivatedVersion = SettingsStore.getInstance(context).getInt(SettingId.LAST_ACTIVATE_VERSION);
        // A stored version of 0 means none was recorded and never counts as a change; stored 12
        // with current 13 gives true, stored 0 with current 13 gives false.
        return lastActivatedVersion != 0 && currentVersion != lastActivatedVersion;
    }

    public static void setChecker(ContextChecker checker) {
        ActivationManager.checker = checker;
    }

    public static boolean isActivated(Context context) {
        if (checker != null) {
            return checker.check(context);
        }
        //检查token是否存在以及版本号是否有变化
        if (!TextUtils.isEmpty(getActivateToken(context)) && !isVersionChanged(context)) {
            return true;
        } else {
            // A failed check also starts activation through ActivateManager, so calling
            // isActivated has this side effect before it returns false.
            ActivateManager.getInstance(context).activate();
        }
        return false;
    }

    public static synchronized void addListener(final ActivationCallback activationListener) {
        if (activationListener == null)
            return;
        if (null == listeners) {
            listeners = new CopyOnWriteArrayList<>();
        }

        listeners.add(activationListener);

        if (null == activateListener) {
            activateListener = new ActivateManager.ActivateListener() {
                @Override
                public void onToken(String token) {
                    activateListener = null;
                    if (listeners != null) {
                        for (ActivationCallback activation : listeners) {
                            activation.onSuccess();
                            // Removing while iterating is allowed because CopyOnWriteArrayList
                            // iterates a snapshot, so each callback in that snapshot fires once
                            // and then leaves the list.
                            listeners.remove(activation);
                        }
                    }
                }
            };
        }

        ActivateManager.getInstance(bbase.app())
                .addListener(activateListener);
        //已经激活时不会再执行onTokenChanged()，需要主动回调
        if (isActivated(bbase.app())) {
            // The shared listener is detached and cleared before the callbacks are fired, so a
            // later token cannot call the same callbacks a second time.
            ActivateManager.getInstance(bbase.app()).removeListener(activateListener);
            activateListener = null;
            for (ActivationCallback activation : listeners) {
                activation.onSuccess();
                listeners.remove(activation);
            }
        }
    }


    public static synchronized boolean removeListener(final ActivationCallback activationListener) {
        if (null != listeners) {
            // Returns false when the callback was never added or has already fired and been
            // removed.
            return listeners.remove(activationListener);
        }
        return false;
    }

    public interface ActivationCallback {
        void onSuccess();
    }

}
