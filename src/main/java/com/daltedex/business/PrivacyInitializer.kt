package com.daltedex.business

import android.content.Context
import com.daltedex.PrivacyReporter

object PrivacyInitializer {

    /** Takes over an acceptance that the app already has, else reports that consent is pending. */
    @JvmStatic
    fun initialize(context: Context, accepted: Boolean) {
        // Acceptance is stored and reported; otherwise nothing is stored.
        if (accepted) {
            bbase.setPrivacyPolicyState(true)
        } else {
            PrivacyReporter(context, context.packageName).reportIfPending()
        }
    }
}
