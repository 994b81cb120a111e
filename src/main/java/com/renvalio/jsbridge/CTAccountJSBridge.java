package com.renvalio.jsbridge;

/**
 * Static JS entry point for the game account. One helper serves the process, and each call hands
 * it the game's activity as its context.
 */
public class CTAccountJSBridge {
    /**
     * One helper for all calls, so callback names set once serve every later call.
     */
    private final static CTAccountHelper helper = new CTAccountHelper();

    /**
     * @see CTBaseHelper#setAdListener(String)
     */
    public static void setAdListener(String json) {
        // Needs no activity, unlike the calls below.
        helper.setAdListener(json);
    }

    public static void initAccount(String appId, String applicationId, String appGroup) {
        // The activity is null when no Cocos2d-x activity is running.
        helper.initAccount(JSPluginUtil.getActivity(), appId, applicationId, appGroup);
    }

    public static void loginAccount(String loginReason, String extra, int apiVersion) {
        helper.loginAccount(JSPluginUtil.getActivity(), loginReason, extra, apiVersion);
    }

    public static void reloginAccount(String oldUserInfo, String loginReason) {
        helper.reloginAccount(JSPluginUtil.getActivity(), oldUserInfo, loginReason);
    }

    public static void logoutAccount(boolean clearData) {
        helper.logoutAccount(JSPluginUtil.getActivity(), clearData);
    }

    public static void obtainWXCodeAccount() {
        helper.obtainWXCodeAccount(JSPluginUtil.getActivity());
    }
}
