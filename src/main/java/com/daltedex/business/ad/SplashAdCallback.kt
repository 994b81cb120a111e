/*
 * Bridges splash-ad events from the mediation SDK to an optional CTSplashAdListener. Clicks and
 * closes are also recorded through the usage module, tagged with davinciId and eventId.
 */
package com.daltedex.business.ad

import android.app.Activity
import android.view.ViewGroup

import com.daltedex.business.BBaseCore
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.api.ISplashMaterial

class SplashAdCallback(private val davinciId: Int,
                       private val eventId: String?,
                       private val material: ISplashMaterial?,
                       private val activity: Activity?,
                       private val parentView: ViewGroup?,
                       private val listener: CTAdManager.CTSplashAdListener?): ISplashListener {

    override fun onPresent() {
        listener?.onShown()
    }

    override fun onClick() {
        listener?.onClick()
        // Usage is recorded even when listener is null, because only the listener call is
        // null-safe.
        BBaseCore.Modules.usage().recordADClick(davinciId, eventId, null)
    }

    override fun onSkipOrFinish() {
        listener?.onClose()
        BBaseCore.Modules.usage().recordADClose(davinciId, eventId, null)
    }

    override fun onError() {
        // An error sends the fixed show-failed code to the listener and, unlike click and close,
        // records no usage.
        listener?.onShowFailed(CTAdManager.CTAD_ERROR_SHOW_FAILED)
    }
}
