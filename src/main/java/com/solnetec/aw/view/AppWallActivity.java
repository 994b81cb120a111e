/*
 * Shows the app wall in a WebView once product data arrives. onCreate sets up the toolbar,
 * registers this activity with AppWallManager, initialising it if needed, and configures the
 * WebView. Nothing is loaded until onProductLoaded runs; it attaches a JavaScript bridge carrying
 * the account id, loads the wall page and takes the toolbar title from the first entrance. Links
 * on the wall's own scheme and host stay in the view, all others go to the system, and onDestroy
 * unregisters the listener.
 */
package com.solnetec.aw.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.AdSdk;
import com.daltedex.AppWallConfig;
import com.daltedex.AppWallManager;
import com.daltedex.JsBridge;
import com.daltedex.ProductListener;
import com.daltedex.StatsRecorder;
import com.daltedex.ToolbarHelper;
import com.daltedex.WebViewConfigurer;
import com.daltedex.business.R;
import com.solnetec.aw.bean.Product;

import java.util.List;

public class AppWallActivity extends AppCompatActivity implements ProductListener {

    private static final String SERVER = "https://cdn.example/default/webpage/appwall/index.html";
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_wall);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            // LAYOUT_STABLE keeps the content insets fixed while the system bars show or hide;
            // applied only on API 16 and above.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            // Cleared so the toolbar stays blank until the entrance title arrives.
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        FrameLayout toolbarCustomView = findViewById(R.id.toolbar_custom_view_container);
        ToolbarHelper.getInstance().attach(this, toolbarCustomView);
        webView = findViewById(R.id.web_view);
        // Recorded once each time this activity is created, with the value "1".
        recordOpenMoreApp();
        initAppWall();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the wall's own site stays in this view, with its bridge; other sites open outside.
                Uri page = Uri.parse(SERVER);
                Uri target = Uri.parse(url);
                // Example: a link with the same scheme and host but another path loads here; a
                // link to another host is sent out as an ACTION_VIEW intent.
                if (page.getScheme().equals(target.getScheme()) && page.getAuthority().equals(target.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true means the WebView never navigates by itself; pages on the same
                // site load through the loadUrl call above.
                return true;
            }
        });
        WebSettings ws = webView.getSettings();
        // A fixed 100% zoom keeps the page text from following the system font scale.
        ws.setTextZoom(100);
        // Needed so that page script can call the bridge added in onProductLoaded.
        ws.setJavaScriptEnabled(true);
        // Optional SDK hook for extra WebView setup; skipped when it is not set.
        WebViewConfigurer webViewConfigurer = AdSdk.webViewConfigurer;
        if (webViewConfigurer != null) {
            webViewConfigurer.configure(webView);
        }
    }


    private void initAppWall() {
        AppWallManager.register(this);
        if (!AppWallManager.isInitialized()) {
            // Initialised with the application context, which outlives this activity.
            AppWallManager.init(getApplicationContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The Up button just closes the activity.
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppWallManager.unregister(this);
    }

    private void recordOpenMoreApp() {
        StatsRecorder.getInstance().record("wall_open_more_app", "1");
    }

    @Override
    public void onProductLoaded(Product product) {
        // A null product leaves the WebView empty.
        if (product == null) {
            return;
        }
        JsBridge bridge = new JsBridge(this);

        String accountId = AppWallConfig.getInstance().getAccountId();
        bridge.setAccountId(accountId);
        // The bridge is added before loadUrl so that the page loaded next can see it under this
        // name.
        webView.addJavascriptInterface(bridge, "AppWallInterface");
        webView.loadUrl(SERVER);
        if (getSupportActionBar() != null) {
            List<Product.Entrance> entrance = product.getEntrance();
            // Only the first entrance's title is used; a missing or empty list keeps the blank
            // title.
            if (entrance != null && entrance.size() > 0) {
                getSupportActionBar().setTitle(entrance.get(0).getTitle());
            }
        }
    }


}
