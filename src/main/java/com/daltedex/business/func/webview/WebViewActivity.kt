/*
 * Shows one web page full screen in a WebView with JavaScript on, loading the intent's data
 * address.
 */
package com.daltedex.business.func.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page of its intent's data.
 */
class WebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        // Without intent data, no page is loaded and the view stays empty.
        intent.dataString?.let { webView.loadUrl(it) }
    }
}
