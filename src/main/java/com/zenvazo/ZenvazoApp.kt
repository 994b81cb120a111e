package com.zenvazo

import android.app.Application
import com.daltedex.AppWallManager
import com.daltedex.business.BasicAppInfo
import com.daltedex.business.ad.CTAdManager
import com.daltedex.tark.windmill.LuckyWindmillManager
import com.eldedor.android.mediation.sdk.Mediation

/**
 * The app's start: brings up bbase with its ad mediation, hands the lucky windmill the mediation
 * and loads the app wall's product.
 */
class ZenvazoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // The server address is read from resources each time bbase asks for it.
        CTAdManager.getInstance().initialize(this, false, object : BasicAppInfo() {
            override fun getServerAddress(): String = getString(R.string.bbase_server_address)
        })
        // A lambda, so each call of the provider makes a new Mediation.
        LuckyWindmillManager.setMediationProvider { Mediation() }
        AppWallManager.init(this)
    }
}
