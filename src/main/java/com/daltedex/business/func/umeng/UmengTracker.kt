/*
 * Connects the app's tracker to the Umeng analytics and push SDKs. register() builds one shared
 * instance and adds it as a change listener on bbase.tracker. init() sets up the SDKs only when
 * the account carries Umeng settings, and raises the initialized flag last. Every event and
 * activity-start callback checks that flag, so calls made before setup finishes are dropped. Event
 * keys, and the keys of parameter maps, pass through the same regex replacement before they reach
 * MobclickAgent.
 */
package com.daltedex.business.func.umeng

import android.app.Activity

import com.daltedex.business.StringDecoder
import com.daltedex.business.bbase
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent

internal class UmengTracker private constructor() : BaseTracker() {

    /**
     * Stays false if the account has no Umeng settings, or if any step in initUmeng throws before
     * its last line.
     */
    private var initialized = false

    override fun init() {
        if (bbase.account().umeng != null) {
            initUmeng()
        }
    }

    override fun onActivityStart(activity: Activity) {
        if (initialized) {
            PushAgent.getInstance(activity).onAppStart()
        }
    }

    override fun trackEvent(key: String, value: String) {
        if (initialized) {
            val tkey = key.sanitizeKey()
            MobclickAgent.onEvent(bbase.app(), tkey, value)
            bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + tkey)
        }
    }

    override fun trackEventObject(key: String, params: Map<String, Any>) {
        if (initialized) {
            val tkey = key.sanitizeKey()
            val tparams = params.sanitizeParams()
            bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + tkey + StringDecoder.decode("") + tparams)
            MobclickAgent.onEventObject(bbase.app(), tkey, tparams)
        }
    }

    /**
     * Replaces every match of the decoded pattern in the key with the decoded replacement.
     */
    private fun String.sanitizeKey() = replace(StringDecoder.decode("").toRegex(), StringDecoder.decode(""))

    /**
     * Values pass through unchanged, and LinkedHashMap keeps the input order. If two keys sanitize
     * to the same string, they collapse into one entry that holds the later value.
     */
    private fun Map<String, Any>.sanitizeParams(): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        for ((key, value) in this) {
            result[key.sanitizeKey()] = value
        }
        return result
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    private fun initUmeng() {
        UMConfigure.setProcessEvent(false)
        UMConfigure.setLogEnabled(bbase.isDebug())
        UMConfigure.setEncryptEnabled(true)
        UMConfigure.init(bbase.app(), bbase.account().umeng.appKey, bbase.getChannelCode(), UMConfigure.DEVICE_TYPE_PHONE, bbase.account().umeng.messageSecret)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        PushAgent.getInstance(bbase.app()).setResourcePackageName(bbase.account().manifestPkg)
        UmengPushAgentHelper.INSTANCE.init(bbase.app())
        UmengPushAgentHelper.INSTANCE.register(bbase.app())
        // Set only after every SDK call above has returned, so tracking never reaches a
        // half-configured SDK.
        initialized = true
    }

    companion object {
        @Volatile
        private var instance: UmengTracker? = null

        @JvmStatic
        fun register() {
            // Double-checked locking, with @Volatile so other threads see the finished object.
            // Repeated calls reuse the one instance, but addChangeListener still runs on every
            // call.
            val i = instance ?: synchronized(this) {
                instance ?: UmengTracker().also { instance = it }
            }

            bbase.tracker.addChangeListener(i)
        }
    }
}
