/*
 * Static entry points for native ads that share a single CTNativeHelper across all placements, so
 * setAdListener applies at once to every placement, unlike the per-placement interstitial and
 * rewarded bridges.
 */
package com.renvalio.jsbridge;

public class CTNativeJSBridge {
    /**
     * Created when the class loads; each setAdListener call overwrites its listener JSON for all
     * placements.
     */
    private final static CTNativeHelper helper = new CTNativeHelper();

    public static void setAdListener(String json) {
        helper.setAdListener(json);
    }

    public static void loadNative(String placementId) {
        helper.loadNative(placementId);
    }

    public static void showNative(String placementId, int style, int top, int left, int width, int height) {
        helper.showNative(placementId, style, top, left, width, height);
    }


    public static boolean hasCache(String placementId) {
        return helper.hasCache(placementId);
    }


    public static void removeNative() {
        helper.removeNative();
    }
}
