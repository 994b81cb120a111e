/*
 * Names the keys under which bbase's settings are stored, among them tokens, the last activated
 * version and privacy-policy acceptance.
 */
package com.daltedex.business.config

/**
 * Keys of bbase's settings.
 */
object SettingId {
    const val TOKEN = "token"
    const val ACTIVATE_TOKEN = "activate_token"
    const val ACTIVATE_OLD_TOKEN = "activate_old_token"
    const val LAST_ACTIVATE_VERSION = "last_activate_version"
    const val PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted"
    const val EDEN_ID = "eden_id"
}
