/*
 * Reads from bbase's settings whether the privacy policy was accepted; false when never stored.
 */
package com.daltedex.business.utils

import android.content.Context
import com.daltedex.business.config.SettingId

object PrivacyUtils {

    object PolicyState {
        @JvmStatic
        fun isAccepted(context: Context): Boolean =
            SettingsStore.getInstance(context).getBoolean(SettingId.PRIVACY_POLICY_ACCEPTED)
    }
}
