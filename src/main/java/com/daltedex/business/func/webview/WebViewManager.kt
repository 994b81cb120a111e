package com.daltedex.business.func.webview

import android.content.Intent
import android.net.Uri
import com.daltedex.business.bbase

/**
 * bbase's web view module.
 */
class WebViewManager internal constructor() {

    /** Shows the page in bbase's web view activity. */
    fun openUrl(url: String) {
        val app = bbase.app()
        // NEW_TASK is needed because the activity starts from the application, not from an
        // activity.
        app.startActivity(Intent(app, WebViewActivity::class.java).setData(Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
