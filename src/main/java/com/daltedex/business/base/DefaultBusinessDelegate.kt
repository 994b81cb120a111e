package com.daltedex.business.base

import com.daltedex.business.config.BusinessConfig

/**
 * A business without a server, a login token or a privacy wait.
 */
open class DefaultBusinessDelegate : BusinessConfig {

    /**
     * A blank address makes UsageManager.post fail, so usage records stay queued.
     */
    override fun getServerAddress(): String = ""

    override fun getLoginToken(): String? = null

    override fun isDelayActivateAfterPrivacyPolicyAccepted(): Boolean = false
}
