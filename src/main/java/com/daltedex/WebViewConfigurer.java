package com.daltedex;

import android.webkit.WebView;

/**
 * Lets the app set up the app wall's web view.
 */
public interface WebViewConfigurer {
    /**
     * Called with the app wall's web view, so the app can change its settings.
     */
    void configure(WebView webView);
}
