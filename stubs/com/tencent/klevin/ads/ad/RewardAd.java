// Stand-in for the klevin SDK's reward ad (com.tencent.klevin.ads.ad), ad delivery that can't be had
// here. An initialized SDK loads the ad of a position from the local creative data file
// (assets/standin/creatives.json, section "klevin"); the loaded ad carries the ad service's answer
// with the advertised app. show() plays the video through on the main thread: shown, then the
// reward when the creative grants one (else a skip), then closed.
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.FileUtils;

import org.json.JSONObject;

import java.io.InputStream;

public class RewardAd {
    public static final String CREATIVES_ASSET = "standin/creatives.json";
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_AD = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Sspservice.SspResponse sspResponse;
    private final boolean rewarded;
    private RewardAdListener listener;

    private RewardAd(Sspservice.SspResponse sspResponse, boolean rewarded) {
        this.sspResponse = sspResponse;
        this.rewarded = rewarded;
    }

    public static void load(final RewardAdRequest request, final RewardAdLoadListener listener) {
        Context context = SdkContext.getInstance().getContext();
        JSONObject creative = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(CREATIVES_ASSET)) {
                creative = new JSONObject(new String(FileUtils.readStream(in), "UTF-8")).getJSONObject("klevin")
                        .optJSONObject(String.valueOf(request.getPosId()));
            } catch (Exception e) {
                creative = null;
            }
        }
        final int error = context == null ? ERROR_NOT_INITIALIZED : creative == null ? ERROR_NO_AD : 0;
        final RewardAd ad = creative == null ? null : new RewardAd(response(request.getPosId(), creative), creative.optBoolean("rewarded", true));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadError(error, error == ERROR_NOT_INITIALIZED ? "klevin is not initialized" : "no ad for position " + request.getPosId());
                }
            }
        });
    }

    private static Sspservice.SspResponse response(long posId, JSONObject creative) {
        Sspservice.App app = new Sspservice.App();
        app.packageName = creative.optString("packageName");
        Sspservice.Ad ad = new Sspservice.Ad();
        ad.adId = creative.optLong("adId");
        ad.app = app;
        Sspservice.AdPos adPos = new Sspservice.AdPos();
        adPos.posId = posId;
        adPos.ads = new Sspservice.Ad[]{ad};
        Sspservice.SspResponse response = new Sspservice.SspResponse();
        response.adPos = new Sspservice.AdPos[]{adPos};
        return response;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK plays the ad's video to the user and reports what the user does, but this stub
     * shows nothing: its callbacks fire one after another in a single main-thread task. onAdClick
     * and onAdError are never called, and if no listener has been set, show does nothing.
     */
    public void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                if (rewarded) {
                    listener.onVideoComplete();
                    listener.onReward();
                } else {
                    listener.onAdSkip();
                }
                listener.onAdClosed();
            }
        });
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int errorCode, String message);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errorCode, String message);

        void onReward();

        void onVideoComplete();

        void onAdSkip();
    }
}
