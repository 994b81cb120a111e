package com.daltedex.business

/**
 * What the app tells bbase when it initializes it.
 */
abstract class BasicAppInfo {

    /**
     * The defaults mean no server address and a privacy policy that is not yet accepted.
     */
    open fun getServerAddress(): String = ""

    open fun isPrivacyPolicyAccepted(): Boolean = false
}
