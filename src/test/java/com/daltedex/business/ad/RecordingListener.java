/*
 * Implements all six CTAdManager listener interfaces in one class, so any ad type can be handed
 * the same recorder; each callback appends a fixed word, and a failed show appends "failed "
 * followed by its error code.
 */
package com.daltedex.business.ad;

import java.util.ArrayList;
import java.util.List;

/** Writes down what an ad listener hears. */
public class RecordingListener implements CTAdManager.CTRewardedVideoAdListener, CTAdManager.CTBannerAdListener,
        CTAdManager.CTInterstitialAdListener, CTAdManager.CTNativeAdListener, CTAdManager.CTSplashAdListener,
        CTAdManager.CTAdLoadListener {
    /**
     * Filled in call order and never cleared here, so tests compare the whole list with the
     * expected sequence.
     */
    public final List<String> heard = new ArrayList<>();

    @Override public void onShown() { heard.add("shown"); }
    @Override public void onShowFailed(int errorCode) { heard.add("failed " + errorCode); }
    @Override public void onClick() { heard.add("click"); }
    @Override public void onClose() { heard.add("close"); }
    @Override public void onReward() { heard.add("reward"); }
    @Override public void onSuccess() { heard.add("loaded"); }
    @Override public void onFailed() { heard.add("load failed"); }
}
