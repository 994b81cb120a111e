/*
 * Wraps the mediation calls reached through BBaseCore.modules().carrack() in one shared manager
 * that loads and shows splash, banner, interstitial and rewarded-video ads, and passes click,
 * close, shown and reward callbacks on to the CT listener interfaces. There are two paths. The
 * loadAndShow methods hand a whole request to the mediation layer in one call. The load/show pairs
 * split it: a load call marks the id in preloadState, and a show call checks that mark, clears it
 * and then fetches the cached material. Show calls also record a usage event for each attempt, and
 * on some failures they record a pre-show failure event that includes the mediation error code.
 */
package com.daltedex.business.ad

import android.app.Activity
import android.content.Context
import android.util.SparseBooleanArray
import android.view.ViewGroup
import com.daltedex.business.BBaseCore
import com.daltedex.business.BasicAppInfo
import com.daltedex.business.StringDecoder
import com.eldedor.android.mediation.api.IIncentiveMaterialListener
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import java.util.UUID

/**
 * The constructor is private, so callers only reach the instance through getInstance, and every
 * caller shares the same preloadState.
 */
class CTAdManager private constructor() {

    /**
     * Shows a splash without checking preloadState. A fresh random UUID impression id links the
     * close and click usage records of this one showing. Unlike showSplashAd, this method records
     * neither a request event nor a shown event.
     */
    fun loadAndShowSplashAd(davinciId: Int, activity: Activity, parentView: ViewGroup, listener: CTSplashAdListener? = null) {
        val impressionId = UUID.randomUUID().toString()
        BBaseCore.modules().carrack().showSplash(davinciId, impressionId, activity, parentView, object : ISplashListener {
            override fun onPresent() {
                listener?.onShown()
            }

            override fun onSkipOrFinish() {
                listener?.onClose()
                BBaseCore.Modules.usage().recordADClose(davinciId, impressionId, null)
            }

            override fun onClick() {
                listener?.onClick()
                BBaseCore.Modules.usage().recordADClick(davinciId, impressionId, null)
            }

            // An error is reported only to the listener; no usage event is recorded for it.
            override fun onError() {
                listener?.onShowFailed(CTAD_ERROR_SHOW_FAILED)
            }
        })
    }

    /**
     * The lambda forwards the shown event. The trailing false is passed through unchanged, and the
     * CT listener is told nothing beyond click, close and shown.
     */
    fun loadAndShowInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener?) {
        BBaseCore.modules().carrack().showMaterialByPopup(davinciId,
                object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                },
                object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                },
                { listener?.onShown() },
                false)
    }

    fun loadAndShowRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener?) {
        // Only onRewarded is forwarded. Its minute and rewardItemType values are dropped, so the
        // CT listener learns that a reward happened but not its amount or type.
        val finishListener = object : IIncentiveMaterialListener {
            override fun onRewarded(minute: Float, rewardItemType: String?) {
                listener?.onReward()
            }

            override fun onDismissed() {

            }
        }
        BBaseCore.modules().carrack().showIncentive(davinciId,
                finishListener,
                object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                },
                object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                },
                { listener?.onShown() },
                false)
    }

    fun loadAndShowBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener?) {
        BBaseCore.modules().carrack().showStrip(
                davinciId, parentView,
                object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                },
                object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                },
                false)
    }

    /**
     * load广告
     */
    fun loadSplashAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        // All four load methods run the same requestAd. The ad type is not stored, so preloadState
        // tracks ids only: an id loaded with loadBannerAd also passes the check in showSplashAd.
        requestAd(davinciId, listener)
    }

    /**
     * load广告
     */
    fun loadBannerAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        requestAd(davinciId, listener)
    }

    /**
     * load广告
     */
    fun loadInterstitialAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        requestAd(davinciId, listener)
    }

    /**
     * load广告
     */
    fun loadRewardedVideoAd(davinciId: Int, listener: CTAdLoadListener? = null) {
        requestAd(davinciId, listener)
    }

    /**
     * 必须先调用loadAd，再调用showAd，否则无广告
     * @param davinciId loadAd时使用的广告Id
     */
    fun showSplashAd(davinciId: Int, activity: Activity, parentView: ViewGroup, listener: CTSplashAdListener? = null) {
        // The request event is recorded before the preload check, so every show attempt is
        // counted, including ones that fail at once.
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }

        // The flag is cleared before the fetch, so each load allows one show attempt. For example,
        // after loadSplashAd(7), the first showSplashAd(7) reaches the fetch, but a second one
        // fails with CTAD_ERROR_NO_REQUEST.
        preloadState.put(davinciId, false)

        val impressionId = UUID.randomUUID().toString()
        val splash = BBaseCore.modules().carrack().fetchSplashMaterial(davinciId)
        if (splash != null) {
            // The shown event is recorded as soon as the material is fetched, before onPresent
            // reaches the listener.
            BBaseCore.Modules.usage().recordADShown(davinciId, impressionId, null)
            splash.showSplash(activity, parentView, object : ISplashListener {
                override fun onPresent() {
                    listener?.onShown()
                }

                override fun onSkipOrFinish() {
                    listener?.onClose()
                    BBaseCore.Modules.usage().recordADClose(davinciId, impressionId, null)
                }

                override fun onClick() {
                    listener?.onClick()
                    BBaseCore.Modules.usage().recordADClick(davinciId, impressionId, null)
                }

                override fun onError() {
                    listener?.onShowFailed(CTAD_ERROR_SHOW_FAILED)
                }
            })
        } else {
            // Unlike the interstitial and rewarded paths, this branch records no pre-show failure
            // event.
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
        }
    }

    /**
     * 必须先调用loadAd，再调用showAd，否则无广告
     * @param davinciId loadAd时使用的广告Id
     */
    fun showBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }

        preloadState.put(davinciId, false)

        val banner = BBaseCore.modules().carrack().fetchStripMaterial(davinciId)
        if (banner != null) {
            banner.also {
                it.setOnMaterialClickListener(object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                })
                it.setOnMaterialCloseListener(object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                })
                // post defers addStrip and onShown to the view's message queue. As a result,
                // onShown fires only after the strip is attached and after showBannerAd has
                // returned.
                parentView.post {
                    // 这里添加banner到parentView
                    it.addStrip(parentView)
                    listener?.onShown()
                }
            }
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
        }
    }

    /**
     * 必须先调用loadAd，再调用showAd，否则无广告
     * @param davinciId loadAd时使用的广告Id
     */
    fun showInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }

        preloadState.put(davinciId, false)

        val inter = BBaseCore.modules().carrack().fetchPopupMaterial(davinciId)
        if (inter != null) {
            inter.also {
                it.setOnMaterialClickListener(object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                })
                it.setOnMaterialCloseListener(object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                })
                it.showAsPopup()
                // onShown is reported as soon as showAsPopup returns, not from a display callback
                // of the mediation layer.
                listener?.onShown()
            }
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
        }
    }

    /**
     * 必须先调用loadAd，再调用showAd，否则无广告
     * @param davinciId loadAd时使用的广告Id
     */
    fun showRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener? = null) {
        recordAdRequest(davinciId)
        if (!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }

        preloadState.put(davinciId, false)

        val incentive = BBaseCore.modules().carrack().fetchIncentiveMaterial(davinciId)
        if (incentive != null) {
            incentive.also {
                it.setOnMaterialClickListener(object : OnMaterialClickListener {
                    override fun onMaterialClick() {
                        listener?.onClick()
                    }
                })
                it.setOnMaterialCloseListener(object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        listener?.onClose()
                    }
                })
                // The reward callback is installed only when a listener is given; with a null
                // listener, the material keeps whatever reward listener it already had.
                listener?.also { rew ->
                    it.setIncentiveMaterialListener(object : IIncentiveMaterialListener {
                        override fun onRewarded(minute: Float, rewardItemType: String?) {
                            rew.onReward()
                        }

                        override fun onDismissed() {
                        }
                    })
                }
                // The material is shown with the application context from BBaseCore.app(), not
                // with an Activity.
                it.show(BBaseCore.app())
                listener?.onShown()
            }
        } else {
            listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
        }
    }

    /**
     * 确认隐私协议
     */
    fun acceptPrivacyPolicy() {
        BBaseCore.acceptPrivacyPolicy()
    }

    /**
     * 终结广告加载
     */
    fun finishLoadAd(davinciId: Int) {
        BBaseCore.modules().carrack().finish(davinciId)
    }

    /**
     * 判断是否有缓存
     */
    fun hasCache(davinciId: Int): Boolean {
        // Returns true only when the id is still marked preloaded and the mediation layer reports
        // a cache. Once a show call has cleared the flag, the result is false whatever the
        // mediation cache holds.
        val isPreloaded = preloadState.get(davinciId)
        if (isPreloaded) {
            return BBaseCore.modules().carrack().hasCache(davinciId)
        }
        return false
    }

    /**
     * 初始化广告。
     */
    fun initialize(context: Context, enableDebugLog: Boolean, basicAppInfo: BasicAppInfo = object : BasicAppInfo() {}) {
        // This writes the companion field that also backs the enableDebugLog property, so both see
        // the same value.
        debugLogEnabled = enableDebugLog
        BBaseCore.init(context, basicAppInfo)
    }

    private fun requestAd(davinciId: Int, listener: CTAdLoadListener?) {
        // The flag is set before the request is issued and stays true even if the load fails. A
        // later show call therefore passes the preload check and goes on to the fetch step.
        preloadState.put(davinciId, true)
        if (listener == null) {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId)
        } else {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId) { success: Boolean ->
                if (success) {
                    listener.onSuccess()
                } else {
                    listener.onFailed()
                }
            }
        }
    }

    /**
     * SparseBooleanArray.get returns false for keys never put, so an id that was never loaded
     * counts as not preloaded.
     */
    internal val preloadState = SparseBooleanArray()

    private fun recordAdRequest(davinciId: Int) {
        // Records one event with a single field holding davinciId.
        BBaseCore.Modules.usage().record(StringDecoder.decode(""), mutableMapOf(StringDecoder.decode("") to davinciId))
    }

    /**
     * Puts the material id, the CT error code and the mediation layer's error code for that
     * material into one map and records it as a single usage event.
     */
    internal fun recordPreShowFail(materialId: Int, ctAdError: Int) {
        val fields = mutableMapOf<String, Int>()
        fields[StringDecoder.decode("")] = materialId
        fields[StringDecoder.decode("")] = ctAdError
        val errorCode = BBaseCore.modules().carrack().mediationManager.getMaterialErrorCode(materialId)
        fields[StringDecoder.decode("")] = errorCode.errorCode
        BBaseCore.Modules.usage().record(StringDecoder.decode(""), fields)
    }

    /**
     * Reports the outcome of a load request; it is only called when a listener was passed to a
     * load method.
     */
    interface CTAdLoadListener {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Base callbacks shared by every show method; onShowFailed receives one of the CTAD_ERROR
     * codes from the companion object.
     */
    interface CTAdListener {
        fun onShown()
        /**
         * 展示失败的回调
         */
        fun onShowFailed(errorCode: Int)

        /**
         * 广告的点击
         */
        fun onClick()

        /**
         * 广告的关闭
         */
        fun onClose()
    }

    interface CTNativeAdListener : CTAdListener

    interface CTSplashAdListener : CTAdListener

    interface CTBannerAdListener : CTAdListener

    interface CTInterstitialAdListener : CTAdListener

    /**
     * Adds onReward, which the rewarded paths call from the mediation layer's onRewarded.
     */
    interface CTRewardedVideoAdListener : CTAdListener {
        fun onReward()
    }

    /**
     * The error codes below are the values passed to onShowFailed and to recordPreShowFail.
     */
    companion object {

        /**
         * 无缓存
         */
        const val CTAD_ERROR_NO_CACHE = 1
        /**
         * 获取广告失败
         */
        const val CTAD_ERROR_LOAD_FAIL = 2
        /**
         * 没有请求
         */
        const val CTAD_ERROR_NO_REQUEST = 3
        /**
         * 展示失败
         */
        const val CTAD_ERROR_SHOW_FAILED = 4

        private var debugLogEnabled = false
        /**
         * A public accessor over the private field that initialize also sets.
         */
        var enableDebugLog: Boolean
            get() = debugLogEnabled
            set(value) {
                debugLogEnabled = value
            }

        /**
         * Kotlin's default lazy is synchronized, so only one CTAdManager is created even if
         * several threads call getInstance first at the same time.
         */
        private val instanceLazy = lazy { CTAdManager() }
        @JvmStatic
        fun getInstance(): CTAdManager = instanceLazy.value

        const val BANNER_AD_GRAVITY_TOP = 0
        const val BANNER_AD_GRAVITY_BOTTOM = 1
    }
}
