package com.daltedex;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * What the app wall's page can ask of the app.
 */
public class JsBridge {
    private String accountId;

    public JsBridge(Context context) {
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The page's JavaScript can call only annotated methods. Returns null until setAccountId is
     * called.
     */
    @JavascriptInterface
    public String getAccountId() {
        return accountId;
    }
}
