/*
 * Loads and shows native and banner ads through the carrack module and places their views on top
 * of an Activity's content. CTAdManager's preloadState works as a one-shot gate: loadNativeAd sets
 * an ad space to true, and each show call requires true and resets it to false, so every show
 * needs a request before it. Once past the gate, a show fetches cached material, forwards its
 * click and close events to the caller's listener, and attaches a container found by a fixed view
 * id. The matching remove methods find that container by the same id and detach it.
 */
package com.daltedex.business.func.carrack

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.daltedex.business.BBaseCore
import com.daltedex.business.R
import com.daltedex.business.StringDecoder
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.utils.DisplayUtils
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.compat.MaterialViewCompat

object UnityAdHelper {

    /**
     * Handler on the main looper; runInUiThread posts to it, so the runnable runs later even when
     * the caller is already on the main thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun loadNativeAd(adSpace: Int) {
        loadNativeAd(adSpace, null)
    }

    @JvmStatic
    fun loadNativeAd(adSpace: Int, callback: CTAdManager.CTAdLoadListener?) {
        // The space is marked as requested before the request finishes, so a later show passes the
        // gate even if loading is still pending or failed, and then fails with CTAD_ERROR_NO_CACHE
        // when no material exists.
        CTAdManager.getInstance().preloadState.put(adSpace, true)
        if (null == callback) {
            BBaseCore.modules().carrack().requestMaterialBySourceName(adSpace)
        } else {
            // Adapts the carrack load result to the caller's listener: finished maps to onSuccess,
            // failed to onFailed.
            BBaseCore.modules().carrack().requestMaterialBySourceName(adSpace, object : LoadMaterialCallBack {
                override fun onFinished() {
                    callback.onSuccess()
                }

                override fun onFailed() {
                    callback.onFailed()
                }
            })
        }
    }

    @JvmOverloads
    @JvmStatic
    fun showNativeAd(adSpace: Int,
                     activity: Activity,
                     marginLeft: Int,
                     marginTop: Int,
                     width: Int,
                     height: Int,
                     templateName: String,
                     callback: CTAdManager.CTNativeAdListener?,
                     nativeBackground: String? = "",
                     contentPadding: Int = DisplayUtils.dipToPx(activity, 10f),
                     cornerRadius: Int = DisplayUtils.dipToPx(activity, 10f)
    ) {
        // Example: loadNativeAd(5) then showNativeAd(5) passes and resets space 5 to false; a
        // second showNativeAd(5) without a new load fails with CTAD_ERROR_NO_REQUEST and records
        // the failure.
        if (CTAdManager.getInstance().preloadState.get(adSpace) != true) {
            callback?.onShowFailed(CTAdManager.CTAD_ERROR_NO_REQUEST)
            CTAdManager.getInstance().recordPreShowFail(adSpace, CTAdManager.CTAD_ERROR_NO_REQUEST)
            return
        } else {
            // The gate is consumed here even if the fetch below finds no material.
            CTAdManager.getInstance().preloadState.put(adSpace, false)
        }

        // A missing material reports CTAD_ERROR_NO_CACHE but, unlike the gate failure, is not
        // passed to recordPreShowFail.
        val material = BBaseCore.Modules.carrack().fetchEmbeddedMaterial(adSpace)
        if (null == material) {
            callback?.onShowFailed(CTAdManager.CTAD_ERROR_NO_CACHE)
            return
        }
        material.setOnMaterialClickListener(object : OnMaterialClickListener {
            override fun onMaterialClick() {
                callback?.onClick()
            }
        })
        material.setOnMaterialCloseListener(object : OnMaterialCloseListener {
            override fun onMaterialClose() {
                callback?.onClose()
            }

        })

        // Full width and wrapped height by default; width and height replace them only when
        // positive and are used as pixels without dp conversion.
        var layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = marginLeft
        layoutParams.topMargin = marginTop
        if (width > 0) {
            layoutParams.width = width
        }
        if (height > 0) {
            layoutParams.height = height
        }

        try {
            // Detaches any native container already shown in this activity before a new one is
            // added.
            removeNativeAd(activity)

            @SuppressLint("ResourceType")
            var layoutId = if (templateName == StringDecoder.decode("") || templateName.isBlank()) {
                R.layout.ubase_layout_native_container_custom
            } else {
                R.layout.ubase_layout_native_container_template
            }
            var layout = activity.layoutInflater.inflate(layoutId, null)
            var layoutRoot = layout.findViewById<FrameLayout>(R.id.layout_root)
            var cardView = layout.findViewById<CardView>(R.id.card_view)
            cardView.setRadius(cornerRadius.toFloat())
            if (!nativeBackground.isNullOrBlank()) {
                @SuppressLint("ResourceType")
                var bgId = layoutRoot.context.resources.getIdentifier(nativeBackground, StringDecoder.decode(""), layoutRoot.context.packageName)
                if (bgId == 0) {
                    bgId = layoutRoot.context.resources.getIdentifier(nativeBackground, StringDecoder.decode(""), layoutRoot.context.packageName)
                }
                layoutRoot.setBackgroundResource(bgId)
            }
            // The same padding goes on all four sides; by default it and the corner radius are
            // 10dp converted to pixels.
            layoutRoot.setPadding(contentPadding, contentPadding, contentPadding, contentPadding)
            var viewGroup = layout.findViewById<FrameLayout>(R.id.layout_ctad_native_container)
            if (null != layoutRoot && null != viewGroup) {
                viewGroup.removeAllViews()
                // addContentView places the root over the activity's existing content using the
                // margins and size computed above.
                activity.addContentView(layoutRoot, layoutParams)

                if (viewGroup is BBaseMaterialViewCompat) { // rendered with the bbase default template
                    // Example: width 600 and height 300 give ratio 2.0 and a material height ratio
                    // of 0.5; if either is not positive, the 16:9 ratio 1.7777778 gives about
                    // 0.5625.
                    var ratio = if (width > 0 && height > 0) 1f * width / height else 1.7777778f
                    material.setHeightWithRatio(1f / ratio)
                    var customLayoutTemplate = object : CustomLayoutTemplate(R.layout.ubase_layout_native_default_template), BBaseCustomView {
                        override fun widthHeightRatio(): Float {
                            return ratio
                        }
                    }
                    BBaseCore.Modules.carrack().showEmbeddedUseBBase(material, viewGroup, customLayoutTemplate, null)
                } else if (viewGroup is MaterialViewCompat) { // rendered with the named template
                    BBaseCore.Modules.carrack().showEmbeddedUseTemplate(material, viewGroup, object : TemplateNameProvider {
                        override fun name(): String {
                            return templateName
                        }
                    })
                }
                // Called once both views are found and the material is handed off, whichever
                // branch ran.
                callback?.onShown()
            } else {
                // Logged only when CTAdManager debug logging is enabled.
                if (CTAdManager.enableDebugLog) {
                    Log.w(StringDecoder.decode(""), "[$adSpace${StringDecoder.decode("")}")
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and printed, and the callback receives no call on this path.
            if (CTAdManager.enableDebugLog) {
                Log.w(StringDecoder.decode(""), "$adSpace${StringDecoder.decode("")}")
            }
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun removeNativeAd(activity: Activity) {
        // Does nothing when no view with that id exists or it has no ViewGroup parent.
        val layoutRoot = activity.findViewById<FrameLayout>(R.id.layout_root)
        (layoutRoot?.parent as? ViewGroup)?.removeView(layoutRoot)
    }

    @JvmStatic
    fun loadBannerAd(adSpace: Int) {
        CTAdManager.getInstance().loadBannerAd(adSpace)
    }

    @JvmStatic
    fun showBannerAd(adSpace: Int, activity: Activity, gravity: Int, height: Int, activityBannerListener: CTAdManager.CTBannerAdListener?) {
        // Same one-shot gate as showNativeAd: without a prior request the show fails with
        // CTAD_ERROR_NO_REQUEST and is recorded.
        if (CTAdManager.getInstance().preloadState.get(adSpace) != true) {
            activityBannerListener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_REQUEST)
            CTAdManager.getInstance().recordPreShowFail(adSpace, CTAdManager.CTAD_ERROR_NO_REQUEST)
            return
        } else {
            CTAdManager.getInstance().preloadState.put(adSpace, false)
        }

        val bannerMaterial = BBaseCore.modules().carrack().fetchStripMaterial(adSpace)
        if (null == bannerMaterial) {
            activityBannerListener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_CACHE)
            return
        }

        bannerMaterial.setOnMaterialClickListener(object : OnMaterialClickListener {
            override fun onMaterialClick() {
                activityBannerListener?.onClick()
            }
        })

        bannerMaterial.setOnMaterialCloseListener(object : OnMaterialCloseListener {
            override fun onMaterialClose() {
                activityBannerListener?.onClose()
            }

        })
        // Any gravity value other than BANNER_AD_GRAVITY_TOP places the banner at the bottom.
        var finalGravity = if (gravity == CTAdManager.BANNER_AD_GRAVITY_TOP) { Gravity.TOP } else { Gravity.BOTTOM }
        // A positive height is taken as dp and converted to pixels; zero or negative wraps the
        // content.
        var layoutRealHeight = if (height > 0) { DisplayUtils.dipToPx(activity, height.toFloat()) } else { ViewGroup.LayoutParams.WRAP_CONTENT }
        var layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutRealHeight)
        layoutParams.gravity = finalGravity
        try {
            // Reuses a banner container already in the activity, otherwise inflates a fresh
            // detached one.
            var bannerLayout = activity.findViewById<FrameLayout>(R.id.layout_ctad_banner_container)
            if (null == bannerLayout) {
                @SuppressLint("ResourceType") var layout = activity.layoutInflater.inflate(R.layout.ubase_layout_banner_container, null)
                bannerLayout = layout.findViewById(R.id.layout_ctad_banner_container)
            }
            if (null != bannerLayout) {
                bannerLayout.removeAllViews()
                bannerMaterial.addStrip(bannerLayout)
                // A newly inflated container is attached; one already attached only gets its
                // layout params replaced, so repeated shows keep a single banner view.
                if (null == bannerLayout.parent) {
                    activity.addContentView(bannerLayout, layoutParams)
                } else {
                    bannerLayout.layoutParams = layoutParams
                }
                activityBannerListener?.onShown()
            }
        } catch (e: Exception) {
            // Unlike the native path, an exception here is reported as CTAD_ERROR_SHOW_FAILED.
            activityBannerListener?.onShowFailed(CTAdManager.CTAD_ERROR_SHOW_FAILED)
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun removeBannerAd(activity: Activity) {
        var bannerLayout = activity.findViewById<FrameLayout>(R.id.layout_ctad_banner_container)
        (bannerLayout?.parent as? ViewGroup)?.removeView(bannerLayout)
    }

    @JvmStatic
    fun runInUiThread(r: Runnable) {
        uiHandler.post(r)
    }

}
