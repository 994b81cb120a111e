/*
 * Holds the business core as one Kotlin object. Core.init stores the application and config that
 * the getters, settings helpers and lazy managers depend on, so it must run before any of them.
 * Init then sets the analytics context, wires the tracer, trackers and registrations, and starts
 * activation and usage reporting. Trackers added through TrackerHost receive events, and
 * foreground and background changes derived from activity lifecycle callbacks.
 */
@file:Suppress("ClassName")

package com.daltedex.business

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.daltedex.ActivateManager
import com.daltedex.ActivationManager
import com.daltedex.Analytics
import com.daltedex.ModuleController
import com.daltedex.ModuleControllerImpl
import com.daltedex.ModuleInfo
import com.daltedex.PrivacyReporter
import com.daltedex.UsageReporter
import com.daltedex.business.config.AccountConfig
import com.daltedex.business.config.BusinessConfig
import com.daltedex.business.config.SettingId
import com.daltedex.business.func.apptracer.TracerManager
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.debug.LocalDebugMode
import com.daltedex.business.func.ezalter.EzalterManager
import com.daltedex.business.func.noah.usage.UsageManager
import com.daltedex.business.func.umeng.BaseTracker
import com.daltedex.business.func.umeng.UmengTracker
import com.daltedex.business.func.webview.WebViewManager
import com.daltedex.business.utils.PrivacyUtils
import com.daltedex.business.utils.SettingsStore
import com.google.gson.Gson
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The business core. The app's code reaches every bbase module through it; core.init starts them.
 */
object bbase {
    private const val TAG = "bbase"
    /**
     * Read by account(); a missing or unreadable file falls back to an empty AccountConfig.
     */
    private const val ACCOUNT_ASSET = "bbase/account.json"

    @JvmField
    val core = Core()

    @JvmField
    val moduleHost = ModuleHost()

    @JvmField
    val initStatusObserver = InitStatusObserver()

    @JvmField
    val tracker = TrackerHost()

    /**
     * app(), account() and the token and privacy helpers throw if called before Core.init sets
     * this.
     */
    private lateinit var application: Application
    private lateinit var businessConfig: BusinessConfig
    /**
     * Cached result of account(); Core.init clears it so the next call reads the asset again.
     */
    private var accountConfig: AccountConfig? = null
    /**
     * Volatile, so a setDebug on one thread is seen by log calls on others.
     */
    @Volatile
    private var debug = false
    /**
     * Each manager is built on first use and then shared; the lazy delegate synchronizes that
     * first build.
     */
    private val carrackManager by lazy { CarrackManager() }
    private val usageManager by lazy { UsageManager() }
    private val tracerManager by lazy { TracerManager() }
    private val ezalterManager by lazy { EzalterManager() }
    private val webViewManager by lazy { WebViewManager() }

    @JvmStatic
    fun app(): Application = application

    @JvmStatic
    fun ibc(): BusinessConfig = businessConfig

    /** The account config that ships in the app's assets. */
    @JvmStatic
    fun account(): AccountConfig = accountConfig ?: try {
        InputStreamReader(application.assets.open(ACCOUNT_ASSET)).use { Gson().fromJson(it, AccountConfig::class.java) }
    } catch (e: Exception) {
        loge(TAG, "no account config: $e")
        // The fallback is cached like a real config, so the asset is not read again until
        // Core.init clears the cache.
        AccountConfig()
    }.also { accountConfig = it }

    @JvmStatic
    fun carrack(): CarrackManager = carrackManager

    @JvmStatic
    fun usage(): UsageManager = usageManager

    @JvmStatic
    fun tracer(): TracerManager = tracerManager

    @JvmStatic
    fun ezalter(): EzalterManager = ezalterManager

    @JvmStatic
    fun webview(): WebViewManager = webViewManager

    /**
     * Stored in bbase settings, where getToken looks first before falling back to the activation
     * token.
     */
    @JvmStatic
    fun setToken(token: String) = SettingsStore.getInstance(application).putString(SettingId.TOKEN, token)

    /** The token that was set, else the activation token. */
    @JvmStatic
    fun getToken(): String = SettingsStore.getInstance(application).getString(SettingId.TOKEN)
        .ifEmpty { ActivationManager.getActivateToken(application) ?: "" }

    @JvmStatic
    fun getChannelCode(): String = account().channel ?: ""

    @JvmStatic
    fun getRecommendChannelCode(): String = account().recommendChannel ?: ""

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun setDebug(enable: Boolean) {
        debug = enable
    }

    @JvmStatic
    fun setPrivacyPolicyState(accepted: Boolean) {
        // The state is saved first; only an acceptance is reported, while false is just stored.
        SettingsStore.getInstance(application).putBoolean(SettingId.PRIVACY_POLICY_ACCEPTED, accepted)
        if (accepted) {
            PrivacyReporter(application, application.packageName).reportConsent()
        }
    }

    @JvmStatic
    fun log(msg: String) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String) {
        // Debug messages reach the log only while debug is on, whereas loge logs unconditionally.
        if (debug) {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun loge(msg: String) = loge(TAG, msg)

    @JvmStatic
    fun loge(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    class Core internal constructor() {

        fun init(app: Application, config: BusinessConfig) {
            // These two assignments must come first, because every later step and getter reads
            // them.
            application = app
            businessConfig = config
            // Drops a cached account config so that a repeated init reads the asset again.
            accountConfig = null
            // Analytics, AbstractPermissionChecker and ProviderChecker read this static context.
            Analytics.appContext = app
            initStatusObserver.onStatus(BBaseInitStatus.INIT)
            tracer().init(app)
            LocalDebugMode.syncDebugState(app)
            // Registers lifecycle callbacks so the trackers learn of foreground and background
            // changes.
            tracker.attach(app)
            UmengTracker.register()
            ModuleControllerImpl.register()
            carrack().init(app)
            // Activation is requested on every init; enableModulesByPrivacyPolicy can request it
            // again after consent.
            ActivateManager.getInstance(app).activate()
            UsageReporter.report(app)
        }

        fun setupDaemon() {
            // Reads application, so it needs init to have run.
            ActivateManager.getInstance(application).startPeriodicRefresh()
        }

        /** Starts what waited for the privacy policy, once it is accepted. */
        fun enableModulesByPrivacyPolicy() {
            // Activation is requested again only when the stored policy state reads as accepted.
            if (PrivacyUtils.PolicyState.isAccepted(application)) {
                ActivateManager.getInstance(application).activate()
            }
        }
    }

    enum class BBaseInitStatus { INIT, COMPLETE }

    class InitStatusObserver internal constructor() {
        /**
         * Volatile so readers on other threads see the latest status; only onStatus can set it.
         */
        @Volatile
        var status: BBaseInitStatus? = null
            private set

        fun onStatus(status: BBaseInitStatus) {
            this.status = status
        }
    }

    /** Hands the bbase modules to the module controller that registers itself. */
    class ModuleHost internal constructor() {
        var controller: ModuleController? = null
            private set

        fun setModuleController(controller: ModuleController) {
            // A new controller replaces the previous one, and receives the four module names
            // before its init runs.
            this.controller = controller
            controller.setItems(listOf("carrack", "usage", "tracer", "ezalter").map { ModuleInfo(it) })
            controller.init()
        }
    }

    /** The trackers that follow bbase's events and the app's activities. */
    class TrackerHost internal constructor() : Application.ActivityLifecycleCallbacks {
        /**
         * Copy-on-write, so the event and lifecycle loops can run while trackers are being added.
         */
        private val trackers = CopyOnWriteArrayList<BaseTracker>()
        /**
         * Started minus stopped activities; lifecycle callbacks run on the main thread, which is
         * the only place it changes.
         */
        private var startedActivities = 0

        fun addChangeListener(tracker: BaseTracker) {
            // addIfAbsent makes a repeated add a no-op, so each tracker's init runs once.
            if (trackers.addIfAbsent(tracker)) {
                tracker.init()
            }
        }

        internal fun track(key: String, params: Map<String, *>?) {
            for (tracker in trackers) {
                // Null params become an event with an empty string. Otherwise null values are
                // dropped first, so {a=1, b=null} arrives as {a=1}.
                if (params == null) {
                    tracker.trackEvent(key, "")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    tracker.trackEventObject(key, params.filterValues { it != null } as Map<String, Any>)
                }
            }
        }

        internal fun attach(app: Application) {
            // Unregistering first keeps a repeated init from registering twice, which would double
            // the counts.
            app.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) {
            // Going from 0 to 1 means the app came to the foreground, so onStart fires once, then
            // each tracker hears of the activity.
            if (startedActivities++ == 0) {
                trackers.forEach { it.onStart() }
            }
            trackers.forEach { it.onActivityStart(activity) }
        }

        override fun onActivityStopped(activity: Activity) {
            // Dropping back to 0 fires onStop. Switching between two activities goes 1, 2, 1, so
            // neither onStart nor onStop fires.
            if (--startedActivities == 0) {
                trackers.forEach { it.onStop() }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
