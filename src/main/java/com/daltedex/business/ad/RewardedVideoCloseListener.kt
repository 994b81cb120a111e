/*
 * Passes the mediation SDK's material-close event on to the rewarded-video listener's onClose, if
 * one is set.
 */
package com.daltedex.business.ad

import com.eldedor.android.mediation.api.OnMaterialCloseListener

internal class RewardedVideoCloseListener(val listener: CTAdManager.CTRewardedVideoAdListener?): OnMaterialCloseListener {

    override fun onMaterialClose() {
        listener?.onClose()
    }

}
