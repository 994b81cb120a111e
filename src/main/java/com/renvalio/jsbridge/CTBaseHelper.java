package com.renvalio.jsbridge;

import com.daltedex.business.ad.CTAdManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the JS bridge helpers: the JS functions to call back, by callback key.
 */
public class CTBaseHelper {
    private final Map<String, String> callbackNames = new HashMap<>();

    /**
     * Takes a JSON object from callback key to JS function name, for example
     * {"kDelegateInterstitialDidShowKey": "onShown"}, in place of the keys set before. Text that is
     * not a JSON object leaves no callbacks.
     */
    public void setAdListener(String json) {
        // Cleared first, so the new JSON replaces every key set before.
        synchronized (callbackNames) {
            callbackNames.clear();
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // A failure part-way keeps the keys read before it.
                    callbackNames.put(key, object.getString(key));
                }
            } catch (Exception e) {
                MsgTools.printMsg("no ad listener: " + e);
            }
        }
    }

    public boolean hasCallbackName(String key) {
        synchronized (callbackNames) {
            return callbackNames.containsKey(key);
        }
    }

    public String getCallbackName(String key) {
        synchronized (callbackNames) {
            return callbackNames.get(key);
        }
    }

    public boolean hasCache(String placementId) {
        // The placement id must be a decimal integer; other text throws NumberFormatException.
        return CTAdManager.getInstance().hasCache(Integer.parseInt(placementId));
    }
}
