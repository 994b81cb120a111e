/*
 * Forwards what the game's scripts ask for to bbase and to the platform. The token and the debug
 * flag go to bbase, and GDPR acceptance goes to the ad manager's privacy policy. Feedback builds
 * one mailto SENDTO intent and starts it either directly or inside a chooser. The splash switch is
 * written through SpManager. Permission requests run through CPermissionApi, with the callback
 * giving the list to ask for and receiving the outcome.
 */
package com.zenvazo.union

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.daltedex.business.BBaseCore
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.bbase
import com.gz.gb.gbpermisson.CPermissionApi
import com.zenvazo.union.callback.PermissionRequestCallback

/**
 * What the game's scripts ask of bbase.
 */
object BBaseHelper {
    /**
     * Key under which enableSplash writes its flag in SpManager's preferences.
     */
    const val SP_SPLASH_SHOWN = "SP_SPLASH_SHOWN"

    @JvmStatic
    fun setToken(token: String?) = BBaseCore.setToken(token)

    @JvmStatic
    fun setDebug(enable: Boolean) = bbase.setDebug(enable)

    @JvmStatic
    fun acceptGdpr() = CTAdManager.getInstance().acceptPrivacyPolicy()

    @JvmStatic
    fun emailFeedBack(activity: Activity, subject: String?, content: String?) {
        activity.startActivity(feedbackIntent(subject, content))
    }

    /** As above, in a chooser with the title. */
    @JvmStatic
    fun emailFeedBack(activity: Activity, subject: String?, title: String?, content: String?) {
        activity.startActivity(Intent.createChooser(feedbackIntent(subject, content), title))
    }

    /**
     * The bare mailto: data limits the intent to apps that handle mail links and leaves the
     * recipient empty; subject and text travel as extras.
     */
    private fun feedbackIntent(subject: String?, content: String?) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, content)

    /** Shows the splash ad at the next start, or not. */
    @JvmStatic
    fun enableSplash(enable: Boolean) = SpManager.getInstance().putBoolean(SP_SPLASH_SHOWN, enable)

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionRequestCallback) {
        // Spreads the callback's list into the varargs permission call and passes the granted and
        // denied lists straight back to the callback.
        CPermissionApi.with(activity)
            .permission(*callback.permissions().toTypedArray())
            .onGranted { callback.onGranted(it) }
            .onDenied { callback.onDenied(it) }
            .start()
    }
}
