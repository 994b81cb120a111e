// Stand-in for the game account SDK (com.daltedex.game), a sign-in service that can't be had here.
// Tokens, user infos and WeChat codes are computed from the inputs; login needs a reason, relogin an
// earlier user info, and logout a signed-in user. Before init there is no listener to tell, so login,
// relogin and logout do nothing then.
package com.daltedex.game.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.game.wechat.WXAuthCallback;

import java.util.UUID;

public class AccountUtil {

    public static final int ERROR_NO_REASON = 1;

    private static String appId;
    private static String applicationId;
    private static String appGroup;
    private static IAccountListener listener;
    private static String userInfo;

    /** Starts the account of the app; the listener hears the app's token at once. */
    public static void init(Context context, String id, String packageName, String group, IAccountListener accountListener) {
        appId = id;
        applicationId = packageName;
        appGroup = group;
        listener = accountListener;
        userInfo = null;
        listener.onTokenUpdate(appGroup + "/" + appId + "/" + applicationId);
    }

    public static void login(Context context, String loginReason, String extra, int apiVersion) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(loginReason)) {
            listener.onLoginVerifyFailed(ERROR_NO_REASON);
            return;
        }
        userInfo = "{\"user\":\"" + uuid(appId + "/" + loginReason + "/" + extra) + "\",\"api\":" + apiVersion + "}";
        listener.onLoginVerifySuccess(userInfo);
        listener.onLoginSuccess(userInfo);
    }

    public static void reLogin(Context context, String oldUserInfo, String loginReason) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(oldUserInfo)) {
            listener.onLoginExitByUser(loginReason, ERROR_NO_REASON);
            return;
        }
        userInfo = oldUserInfo;
        listener.onLoginSuccess(userInfo);
    }

    public static void logout(Context context, boolean clearData) {
        if (listener == null) {
            return;
        }
        if (userInfo == null) {
            listener.onLogoutFailed(clearData);
            return;
        }
        userInfo = null;
        listener.onLogoutSuccess(clearData);
    }

    public static void obtainWXCode(Context context, WXAuthCallback callback) {
        callback.onAuth(uuid(appId + "/wx/" + System.currentTimeMillis()));
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
