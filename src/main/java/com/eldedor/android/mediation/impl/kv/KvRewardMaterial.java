/*
 * Wraps a loaded Klevin RewardAd as an incentive material. show attaches a listener that turns SDK
 * callbacks into base-class notifications and tracking, then shows the ad. The rewardRewarded and
 * closed flags make reward and close fire at most once. A close without a reward reports a
 * dismissal first.
 */
package com.eldedor.android.mediation.impl.kv;

import android.content.Context;

import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.tencent.klevin.ads.ad.RewardAd;

class KvRewardMaterial extends IncentiveMaterialImpl {
    private final RewardAd rewardAd;
    private boolean rewardRewarded = false;
    private boolean closed = false;

    public KvRewardMaterial(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public boolean show(Context context) {
        // A null ad returns false and shows nothing.
        if (rewardAd != null) {
            rewardAd.setListener(new RewardAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                    onSSPShown();
                    // Needs KvPlatform.platformUniform, which KvPlatform.initialize sets.
                    KvPlatform.platformUniform.trackAdExpose(rewardAd, KvRewardMaterial.this);
                }

                @Override
                public void onAdClick() {
                    KvRewardMaterial.this.onClick();
                    KvPlatform.platformUniform.trackAdClick( KvRewardMaterial.this);
                }

                @Override
                public void onAdClosed() {
                    // Dismissal is sent before close, and only when no reward was granted.
                    if (!rewardRewarded) {
                        notifyDismissed();
                    }
                    KvRewardMaterial.this.onClose();
                }

                @Override
                public void onAdError(int errorCode, String errorMsg) {

                }

                @Override

                public void onReward() {

                    notifyRewarded();

                }
                @Override
                public void onVideoComplete() {
                }

                @Override

                public void onAdSkip() {

                }

            });
            rewardAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        IZGApi api = Repository.getZGApi();
        if (api != null) {
            // Passes the reflected Klevin data, which may be null, as the ad payload.
            api.trackAppAd(getMaterialSpace(), getConfigId(), getSSPId(), getPlacement(), getOuterGroupIndex(), getInnerGroupIndex(), null, null, KvAdmUtils.extractSspService(rewardAd), null, true, getUpdatedEcpm());
        }
    }

    void notifyDismissed(){
        super.onDismiss();
    }

    @Override
    public void onClose() {
        if (!closed) {
            super.onClose();
            closed = true;
        }
    }

    @Override
    public int getMaterialType() {
        return 110;
    }

    @Override
    public void destroy() {

    }

    public void notifyRewarded() {
        if (!rewardRewarded) {
            // The reward is reported with amount 0 and an empty name.
            super.onRewarded(0, "");
            rewardRewarded = true;
        }
    }
}
