/*
 * Wraps the mediation layer's manager to load and show ad materials for each ad space. Each show
 * method for splash, popup, rewarded and strip materials goes through load. load either reuses a
 * cached material, when useCache is true and hasCache finds one, or requests a new one and runs
 * the show step after the request finishes. The show step fetches the material of its kind and
 * does nothing when the fetch gives null, except showSplash, which reports onError. Embedded
 * materials skip load: the caller fetches one and passes it to one of the two embedded show
 * methods.
 */
package com.daltedex.business.func.carrack

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.daltedex.business.bbase
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.IIncentiveMaterial
import com.eldedor.android.mediation.api.IIncentiveMaterialListener
import com.eldedor.android.mediation.api.IPopupMaterial
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.api.ISplashMaterial
import com.eldedor.android.mediation.api.IStripMaterial
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.compat.MaterialViewCompat
import com.eldedor.android.mediation.impl.MaterialViewStyle
import com.eldedor.android.mediation.sdk.Mediation
import com.eldedor.android.mediation.sdk.MediationManager

/**
 * bbase's ad module: loads and shows the materials of the ad spaces through the mediation layer.
 * The show calls load first, or take a cached material when useCache is set and one is there.
 */
class CarrackManager internal constructor() {

    /**
     * Looked up through MediationManager.getInstance() on each access; this class keeps no
     * reference of its own.
     */
    val mediationManager: MediationManager
        get() = MediationManager.getInstance()

    /** Starts the mediation layer with its platforms; its own data goes to bbase's usage records. */
    fun init(app: Application) {
        // Assigned before init, so the collector is in place when the layer starts; each key and
        // params pair goes to record, which keeps it and also hands it to bbase's tracker.
        MediationManager.sDataCollect = MediationManager.DataCollect { key, params -> bbase.usage().record(key, params) }
        mediationManager.init(app)
    }

    /**
     * Requests a material for the space with no callback, so the caller learns nothing of the
     * outcome.
     */
    fun requestMaterialBySourceName(space: Int) = mediationManager.requestMaterial(space, null)

    fun requestMaterialBySourceName(space: Int, callback: LoadMaterialCallBack?) = mediationManager.requestMaterial(space, callback)

    /**
     * Reduces the callback interface to one Boolean, true from onFinished and false from onFailed;
     * load uses it to choose its success or failure step.
     */
    fun requestMaterialBySourceName(space: Int, callback: (Boolean) -> Unit) =
        mediationManager.requestMaterial(space, object : LoadMaterialCallBack {
            override fun onFinished() = callback(true)
            override fun onFailed() = callback(false)
        })

    fun fetchSplashMaterial(space: Int): ISplashMaterial? = mediationManager.fetchSplashMaterial(space)

    fun fetchStripMaterial(space: Int): IStripMaterial? = mediationManager.fetchStripMaterial(space)

    fun fetchPopupMaterial(space: Int): IPopupMaterial? = mediationManager.fetchPopupMaterial(space)

    fun fetchIncentiveMaterial(space: Int): IIncentiveMaterial? = mediationManager.fetchIncentiveMaterial(space)

    /**
     * The mediation layer returns a list of embedded materials; only the first is returned, and
     * null when the list is null or empty.
     */
    fun fetchEmbeddedMaterial(space: Int): IEmbeddedMaterial? = mediationManager.fetchEmbeddedMaterial(space)?.firstOrNull()

    /**
     * True when the mediation layer holds a material for the space; load uses it to skip a new
     * request when useCache is set.
     */
    fun hasCache(space: Int): Boolean = mediationManager.hasCache(space)

    fun finish(space: Int) = mediationManager.finishRequest(space)

    /**
     * Never uses the cache: it always requests a fresh material, and calls the listener's onError
     * both when the request fails and when no splash material can be fetched afterward.
     */
    fun showSplash(space: Int, impressionId: String, activity: Activity, parentView: ViewGroup, listener: ISplashListener) {
        load(space, false, { listener.onError() }) {
            val splash = fetchSplashMaterial(space)
            if (splash == null) {
                listener.onError()
            } else {
                // AD_SHOWN is recorded before showSplash runs, so it is recorded whether or not
                // the splash then appears.
                bbase.usage().recordADShown(space, impressionId, null)
                splash.showSplash(activity, parentView, listener)
            }
        }
    }

    /**
     * A failed request and a null popup material are both silent; shown runs only after
     * showAsPopup has been called.
     */
    fun showMaterialByPopup(space: Int, clickListener: OnMaterialClickListener, closeListener: OnMaterialCloseListener,
                            shown: () -> Unit, useCache: Boolean) {
        load(space, useCache) {
            fetchPopupMaterial(space)?.let {
                it.setOnMaterialClickListener(clickListener)
                it.setOnMaterialCloseListener(closeListener)
                it.showAsPopup()
                shown()
            }
        }
    }

    fun showIncentive(space: Int, incentiveListener: IIncentiveMaterialListener, clickListener: OnMaterialClickListener,
                      closeListener: OnMaterialCloseListener, shown: () -> Unit, useCache: Boolean) {
        load(space, useCache) {
            fetchIncentiveMaterial(space)?.let {
                it.setIncentiveMaterialListener(incentiveListener)
                it.setOnMaterialClickListener(clickListener)
                it.setOnMaterialCloseListener(closeListener)
                // shown runs only when show returns true; a false result, like a failed request or
                // a missing material, brings no callback.
                if (it.show(bbase.app())) {
                    shown()
                }
            }
        }
    }

    /**
     * Adds the banner to parentView once loaded; no callback tells the caller whether anything was
     * added.
     */
    fun showStrip(space: Int, parentView: ViewGroup, clickListener: OnMaterialClickListener,
                  closeListener: OnMaterialCloseListener, useCache: Boolean) {
        load(space, useCache) {
            fetchStripMaterial(space)?.let {
                it.setOnMaterialClickListener(clickListener)
                it.setOnMaterialCloseListener(closeListener)
                it.addStrip(parentView)
            }
        }
    }

    /** Shows the material in bbase's default template, the layout of the given template. */
    fun showEmbeddedUseBBase(material: IEmbeddedMaterial, container: BBaseMaterialViewCompat, template: CustomLayoutTemplate,
                             clickListener: OnMaterialClickListener?) {
        // The setter is called only for a non-null listener, so passing null leaves the material's
        // listener untouched.
        clickListener?.let { material.setOnMaterialClickListener(it) }
        // A new view is built from the template's layout in the container's context, then bound
        // under BBASE_TEMPLATE.
        val view = Mediation().createMaterialView(MaterialViewStyle(container.context, template.layoutId))
        view.setMaterial(material, BBASE_TEMPLATE)
        // Clearing first means a reused container holds only this material's view.
        container.removeAllViews()
        container.addView(view.view)
    }

    /** Shows the material in the mediation layer's template under the provided name. */
    fun showEmbeddedUseTemplate(material: IEmbeddedMaterial, container: MaterialViewCompat, provider: TemplateNameProvider) {
        container.setMaterial(material, provider.name())
    }

    /**
     * With useCache true and a cached material, onLoaded runs at once on the caller's thread;
     * otherwise it runs from the request callback. Example: useCache true and hasCache false leads
     * to a request, and its success runs onLoaded while its failure runs onFailed, which does
     * nothing by default.
     */
    private fun load(space: Int, useCache: Boolean, onFailed: () -> Unit = {}, onLoaded: () -> Unit) {
        if (useCache && hasCache(space)) {
            onLoaded()
        } else {
            requestMaterialBySourceName(space) { success: Boolean -> if (success) onLoaded() else onFailed() }
        }
    }

    companion object {
        /**
         * Template name under which showEmbeddedUseBBase binds its own layouts.
         */
        const val BBASE_TEMPLATE = "bbase_default"
    }
}
