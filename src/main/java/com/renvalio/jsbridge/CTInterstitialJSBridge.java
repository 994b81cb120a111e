/*
 * Static entry points that script calls for interstitials, keeping one CTInterstitialHelper per
 * placement id, created on first use and handed the stored listener JSON before every load.
 */
package com.renvalio.jsbridge;

import java.util.HashMap;

public class CTInterstitialJSBridge {
    /**
     * Keyed by the placement id string; no shown code removes entries, so each helper stays for
     * the life of the process.
     */
    private final static HashMap<String, CTInterstitialHelper> sHelperMap = new HashMap<>();
    private static String listenerJson;

    /**
     * Only stores the JSON; it reaches a helper at that placement's next load, so it must be set
     * before load to take effect.
     */
    public static void setAdListener(String json) {
        listenerJson = json;
    }

    public static void load(String placementId) {
        CTInterstitialHelper helper = getHelper(placementId);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadInterstitial(placementId);
        }
    }

    public static void show(String placementId) {
        CTInterstitialHelper helper = getHelper(placementId);
        if (helper != null) {
            // No listener JSON is applied here, so show callbacks rely on what this helper
            // received at its last load.
            helper.showInterstitial(placementId);
        }
    }

    public static boolean hasCache(String placementId) {
        CTInterstitialHelper helper = getHelper(placementId);
        if (helper != null) {
            return helper.hasCache(placementId);
        }
        return false;
    }

    public static void log(String msg) {
        MsgTools.printMsg(msg);
    }

    private static CTInterstitialHelper getHelper(String placementId) {
        CTInterstitialHelper helper = null;
        // Creates and stores a helper for an unseen id, so the returned helper is non-null whether
        // new or cached.
        if (!sHelperMap.containsKey(placementId)) {
            helper = new CTInterstitialHelper();
            sHelperMap.put(placementId, helper);
        } else {
            helper = sHelperMap.get(placementId);
        }
        return helper;
    }
}
