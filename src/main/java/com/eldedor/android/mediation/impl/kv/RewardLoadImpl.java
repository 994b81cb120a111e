/*
 * One load attempt for a Klevin reward ad. requestMediation parses the placement as a numeric
 * position id and calls RewardAd.load. On success the ad is wrapped in a KvRewardMaterial and
 * passed to onLoadSucceed; on failure onLoadFailed is called and the error code is recorded. ECPM
 * updates and timeouts are turned off.
 */
package com.eldedor.android.mediation.impl.kv;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

public class RewardLoadImpl extends LoadImpl {
    private RewardAd rewardAd;

    public RewardLoadImpl(int outerGroupIndex, String placement, IMaterialLoaderType materialLoaderType) {
        super(outerGroupIndex, placement, materialLoaderType);
    }

    @Override
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public int getSSPId() {
        return 137;
    }

    @Override
    public void requestMediation(Context context, int req) {
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        // A placement that is not numeric makes Long.parseLong throw NumberFormatException before
        // any request is sent.
        builder.setPosId(Long.parseLong(mPlacement));
        RewardAdRequest adRequest = builder.build();

        RewardAd.load(adRequest, new RewardAd.RewardAdLoadListener() {
            KvRewardMaterial rewardMaterial;
            @Override
            public void onAdLoaded(RewardAd ad) {
                // Keeps the most recently loaded ad in the field.
                rewardAd = ad;
                rewardMaterial = new KvRewardMaterial(rewardAd);
                onLoadSucceed(rewardMaterial);
            }
            @Override
            public void onAdLoadError(int errorCode,String msg) {
                onLoadFailed(errorCode, msg);
                // Failures are also recorded under KLEVIN_ERROR_CODE_HDS with the SDK's code and
                // message.
                recordErrorCode("KLEVIN_ERROR_CODE_HDS", errorCode, msg);
            }

        });
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    /**
     * With timeouts turned off, onTimeOut does nothing and the maximum timeout is 0.
     */
    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

}
