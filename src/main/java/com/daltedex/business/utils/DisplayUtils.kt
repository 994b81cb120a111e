/*
 * Reads the app's version code and converts dip values to pixels.
 */
package com.daltedex.business.utils

import android.content.Context

object DisplayUtils {

    @JvmStatic
    fun getVersionCode(context: Context): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    /**
     * Adding 0.5 before truncating rounds: 10 dip at density 2.75 gives 27.5 + 0.5, which is 28
     * px.
     */
    @JvmStatic
    fun dipToPx(context: Context, dip: Float): Int = (dip * context.resources.displayMetrics.density + 0.5f).toInt()
}
