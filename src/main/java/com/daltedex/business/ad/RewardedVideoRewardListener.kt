/*
 * Adapts incentive callbacks to a rewarded-video listener: every reward calls onReward whatever
 * its amount or type, and a dismissal does nothing.
 */
package com.daltedex.business.ad

import com.eldedor.android.mediation.api.IIncentiveMaterialListener

class RewardedVideoRewardListener(private val listener: CTAdManager.CTRewardedVideoAdListener) : IIncentiveMaterialListener {

    override fun onRewarded(amount: Float, rewardItemType: String?) {
        listener.onReward()
    }

    override fun onDismissed() {

    }
}
