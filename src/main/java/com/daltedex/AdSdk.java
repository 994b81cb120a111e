package com.daltedex;

/**
 * What the app hands the app wall: a configurer of its web view, if any.
 */
public class AdSdk {
    /**
     * Null until the app sets it, so readers must allow for none.
     */
    public static WebViewConfigurer webViewConfigurer;
}
