/*
 * Starts and exposes the bbase business layer over the app's application context. init hands
 * bbase.core a config that defaults everything except the server address, sets up privacy handling
 * from BasicAppInfo, then starts the daemon. The remaining members forward token, channel, privacy
 * and module calls to bbase; init must run before app() is used.
 */
package com.daltedex.business

import android.app.Application
import android.content.Context
import com.daltedex.business.base.DefaultBusinessDelegate
import com.daltedex.business.config.BusinessConfig
import com.daltedex.business.func.apptracer.TracerManager
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.ezalter.EzalterManager
import com.daltedex.business.func.noah.usage.UsageManager
import com.daltedex.business.utils.DomainResolver
import com.daltedex.business.PrivacyInitializer

/**
 * Main interface of bbase
 * Nothing in bbase works without init by business
 */

object BBaseCore {

    @JvmStatic
    fun init(context: Context, basicAppInfo: BasicAppInfo) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by this singleton.
        mContext = context.applicationContext
        // Every config method comes from DefaultBusinessDelegate except getServerAddress, which
        // asks basicAppInfo again on each call.
        bbase.core.init(mContext.applicationContext as Application, object : BusinessConfig by DefaultBusinessDelegate() {
            override fun getServerAddress(): String {
                return basicAppInfo.getServerAddress()
            }
        })
        // Runs after core init so privacy setup can rely on an initialized core.
        PrivacyInitializer.initialize(mContext, basicAppInfo.isPrivacyPolicyAccepted())
        bbase.core.setupDaemon()
    }

    @JvmStatic
    fun app(): Context = mContext
    @JvmStatic
    fun getDomain(): String {
        return DomainResolver.resolve()
    }

    @JvmStatic
    fun setToken(token: String?) {
        // A null token is stored as an empty string.
        bbase.setToken(token ?: "")
    }

    @JvmStatic
    fun getToken(): String? = bbase.getToken()

    @JvmStatic
    fun getChannelCode(): String = bbase.getChannelCode()

    @JvmStatic
    fun getRecommendChannelCode(): String = bbase.getRecommendChannelCode()

    @JvmStatic
    fun modules() = Modules

    @JvmStatic
    fun acceptPrivacyPolicy() {
        // The accepted state is saved before modules are enabled by privacy policy.
        bbase.setPrivacyPolicyState(true)
        bbase.core.enableModulesByPrivacyPolicy()
    }

    object Modules {
        @JvmStatic
        fun carrack(): CarrackManager = bbase.carrack()
        @JvmStatic
        fun usage(): UsageManager = bbase.usage()
        @JvmStatic
        fun tracer(): TracerManager = bbase.tracer()
        @JvmStatic
        fun ezalter(): EzalterManager = bbase.ezalter()
    }

    /**
     * lateinit, so reading it through app() before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    @JvmStatic
    var isDebug = false
}
