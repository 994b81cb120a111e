package com.zenvazo.util

import android.content.Context
import android.content.Intent

/**
 * With flags 0, activities without the default category count as well.
 */
object AndroidUtil {

    /** Whether an activity of this device answers the intent. */
    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
}
