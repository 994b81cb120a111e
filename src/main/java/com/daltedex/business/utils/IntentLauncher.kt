package com.daltedex.business.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object IntentLauncher {

    /** Starts the launch activity of an installed app; throws when the app has none. */
    @JvmStatic
    fun launch(context: Context, packageName: String) {
        // A package without a launch activity throws ActivityNotFoundException instead of starting
        // nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            ?: throw ActivityNotFoundException(packageName)
        // NEW_TASK lets a context that is not an activity start it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
