package com.daltedex.business.config

/**
 * What the business that runs bbase tells it.
 */
interface BusinessConfig {

    /** Base address of the bbase server, for example "http://localhost:18080/". */
    fun getServerAddress(): String

    /** A token that the business already holds from its login, or null. */
    fun getLoginToken(): String?

    /** Whether activation waits until the privacy policy is accepted. */
    fun isDelayActivateAfterPrivacyPolicyAccepted(): Boolean
}
