package com.daltedex;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * What the app wall's page can ask of the app.
 */
public class JsBridge {
    private final Context context;
    private String accountId;

    public JsBridge(Context context) {
        this.context = context;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JavascriptInterface
    public String getAccountId() {
        return accountId;
    }

    @JavascriptInterface
    public String getPackageName() {
        return context.getPackageName();
    }
}
