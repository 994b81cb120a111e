/*
 * Static pass-throughs that expose token, channel, debug, consent, feedback, splash and permission
 * settings to script. Reads go to bbase and writes go to BBaseHelper; calls that need an Activity
 * take it from JSPluginUtil.getActivity().
 */
package com.renvalio.jsbridge;

import com.daltedex.business.bbase;
import com.zenvazo.union.BBaseHelper;
import com.zenvazo.union.callback.PermissionRequestCallback;

import java.util.Arrays;
import java.util.List;

public class CTUBaseJSBridge {


    public static String getToken() {
        return bbase.getToken();
    }

    public static void setToken(String token) {
        BBaseHelper.setToken(token);
    }

    public static String getChannelCode() {
        return bbase.getChannelCode();
    }

    public static boolean isDebug() {
        return bbase.isDebug();
    }

    public static void setDebug(boolean enable) {
        BBaseHelper.setDebug(enable);
    }

    public static void acceptGdpr() {
        BBaseHelper.acceptGdpr();
    }


    /**
     * The two overloads differ only by the extra title argument passed on to BBaseHelper.
     */
    public static void emailFeedBack(String subject, String content) {
        BBaseHelper.emailFeedBack(JSPluginUtil.getActivity(),subject,content);
    }

    public static void emailFeedBack(String subject, String title, String content) {
        BBaseHelper.emailFeedBack(JSPluginUtil.getActivity(), subject, title, content);
    }

    public static void enableSplash(boolean enable) {
        BBaseHelper.enableSplash(enable);
    }

    /**
     * Script passes the permissions as one string joined by '|', escaped because split takes a
     * regex. "a|b" gives [a, b], a trailing bar is dropped, and an empty string gives one empty
     * entry. The grant and deny results are not sent back to script.
     */
    public static void requestPermissions(String permissions) {
        final String[] permissionArray = permissions.split("\\|");
        BBaseHelper.requestPermission(JSPluginUtil.getActivity(), new PermissionRequestCallback() {
            @Override
            public List<String> permissions() {
                return Arrays.asList(permissionArray);
            }

            @Override
            public void onGranted(List<String> permissions) {

            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    /**
     * Returns a fixed constant without any lookup.
     */
    public static String getDomain() {
        return "https://s.example";
    }

}
