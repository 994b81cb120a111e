/*
 * Relays what a platform reports about a rewarded material: subclasses call onSSPShown, onRewarded
 * and onDismiss. A show is only recorded as INCENTIVE_SHOWN in the mediation data, while reward
 * and dismiss go to the app's listener.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;

/**
 * A rewarded material; the platform reports its show, reward and dismiss.
 */
public abstract class IncentiveMaterialImpl extends MaterialImpl implements IIncentiveMaterial {
    private IIncentiveMaterialListener incentiveListener;

    @Override
    public void setIncentiveMaterialListener(IIncentiveMaterialListener listener) {
        incentiveListener = listener;
    }

    protected void onSSPShown() {
        record("INCENTIVE_SHOWN");
    }

    protected void onRewarded(float amount, String rewardItemType) {
        // With no listener set, the reward is dropped; nothing is queued for a listener set later.
        if (incentiveListener != null) {
            incentiveListener.onRewarded(amount, rewardItemType);
        }
    }

    protected void onDismiss() {
        if (incentiveListener != null) {
            incentiveListener.onDismissed();
        }
    }
}
