/*
 * Static entry points for banner calls, each passing its arguments unchanged to one CTBannerHelper
 * instance. Any state that helper keeps is shared across every call.
 */
package com.renvalio.jsbridge;

public class CTBannerJSBridge {

    /**
     * Created once when the class loads and used by every static method.
     */
    private static final CTBannerHelper helper = new CTBannerHelper();

    /**
     * @see CTBannerHelper#setAdListener(String)
     */
    public static void setAdListener(String callBackData) {
        helper.setAdListener(callBackData);
    }

    /**
     * @see CTBannerHelper#loadBanner(String)
     */
    public static void loadBanner(String placementId) {
        helper.loadBanner(placementId);
    }

    /**
     * @see CTBannerHelper#showBanner(String, int, int, int)
     */
    public static void showBanner(String placementId, int layType, int x, int y) {
        helper.showBanner(placementId, layType, x, y);
    }

    /**
     * @see CTBannerHelper#hasCache(String)
     */
    public static boolean hasCache(String placementId) {
        return helper.hasCache(placementId);
    }

    /**
     * @see CTBannerHelper#removeBanner()
     */
    public static void removeBanner() {
        helper.removeBanner();
    }
}
