/*
 * Static entry points that script calls for rewarded videos, keeping one CTRewardedHelper per
 * placement id, created on first use and handed the stored listener JSON before every load.
 */
package com.renvalio.jsbridge;

import java.util.HashMap;

public class CTRewardedJSBridge {
    /**
     * Keyed by the placement id string; no shown code removes entries, so helpers stay for the
     * life of the process.
     */
    private final static HashMap<String, CTRewardedHelper> sHelperMap = new HashMap<>();
    private static String listenerJson;

    /**
     * Only stores the JSON; a placement's helper receives it at its next load, so it must be set
     * before load.
     */
    public static void setAdListener(String json) {
        listenerJson = json;
    }

    public static void load(String placementId) {
        CTRewardedHelper helper = getHelper(placementId);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadRewarded(placementId);
        }
    }

    public static void show(String placementId) {
        CTRewardedHelper helper = getHelper(placementId);
        if (helper != null) {
            // No listener JSON is applied here, so show callbacks rely on what the helper got at
            // its last load.
            helper.showRewarded(placementId);
        }
    }

    public static boolean hasCache(String placementId) {
        CTRewardedHelper helper = getHelper(placementId);
        if (helper != null) {
            return helper.hasCache(placementId);
        }
        return false;
    }

    public static void log(String msg) {
        MsgTools.printMsg(msg);
    }

    private static CTRewardedHelper getHelper(String placementId) {
        CTRewardedHelper helper = null;
        // Creates and stores a helper for an unseen id, so callers always receive a non-null
        // helper.
        if (!sHelperMap.containsKey(placementId)) {
            helper = new CTRewardedHelper();
            sHelperMap.put(placementId, helper);
        } else {
            helper = sHelperMap.get(placementId);
        }
        return helper;
    }

}
