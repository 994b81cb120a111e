package com.eldedor.android.mediation.api;

public interface IIncentiveMaterialListener {

    /**
     * IncentiveMaterialImpl passes amount and rewardItemType on unchanged from the platform.
     */
    void onRewarded(float amount, String rewardItemType);

    /** Closed without a reward. */
    void onDismissed();
}
