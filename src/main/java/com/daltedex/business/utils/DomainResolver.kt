package com.daltedex.business.utils

import com.daltedex.business.bbase

/**
 * Reads account(), so core.init must have run.
 */
object DomainResolver {

    /** The domain of the account config, or "". */
    @JvmStatic
    fun resolve(): String = bbase.account().domain ?: ""
}
