package com.zenvazo.ads

import android.app.Activity
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.func.carrack.UnityAdHelper

/**
 * The game's custom native ads: they show in bbase's default template.
 */
object CustomNativeAdsHelper {

    @JvmStatic
    fun showCustomNativeAd(adSpace: Int, activity: Activity, adName: String, left: Int, top: Int, width: Int, height: Int,
                           listener: CTAdManager.CTNativeAdListener?) {
        // adName is not passed on, so ads of different names show alike at the given place and
        // size.
        UnityAdHelper.showNativeAd(adSpace, activity, left, top, width, height, "", listener)
    }
}
