/*
 * Checks the app wall's entry view and its web activity under Robolectric. The entrance opens
 * AppWallActivity on click and hides when a loaded product lists no entrance. The activity loads
 * the wall page with a JsBridge registered as AppWallInterface and sends foreign links to other
 * apps. Analytics events are checked through the list that MobclickAgent records.
 */
package com.solnetec.aw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.JsBridge;
import com.daltedex.business.R;
import com.google.gson.Gson;
import com.solnetec.aw.bean.Product;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    /**
     * True when any recorded analytics event has this key as its event_id; the order and number of
     * events are ignored.
     */
    private static boolean recorded(String key) {
        for (Map<String, Object> event : MobclickAgent.getEvents()) {
            if (key.equals(event.get("event_id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void entranceShowsForAProductWithAnEntranceAndOpensTheWall() {
        // A plain activity serves as host, so the intent the entrance starts can be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppWallEntranceView entrance = new AppWallEntranceView(host);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        Intent wall = shadowOf(host).getNextStartedActivity();
        assertEquals(AppWallActivity.class.getName(), wall.getComponent().getClassName());
        assertTrue(recorded("wall_click_entrance"));

        // A product whose entrance list is empty hides the view with GONE, so it takes no layout
        // space.
        entrance.onProductLoaded(new Gson().fromJson("{\"entrance\":[]}", Product.class));
        assertEquals(View.GONE, entrance.getVisibility());

        // Off the window it hears nothing; back on it, it gets the loaded product again.
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        root.addView(entrance);
        root.removeView(entrance);
        root.addView(entrance);
        // Ending VISIBLE shows that what it receives on reattach is not the empty product passed
        // in by hand above.
        assertEquals(View.VISIBLE, entrance.getVisibility());
    }

    @Test
    public void wallShowsTheEntranceTitleAndLoadsThePageWithItsBridge() {
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class).setup().get();
        // Two titles are checked: the action bar's, and the text in the first child of the custom
        // toolbar container.
        assertEquals("More games", wall.getSupportActionBar().getTitle());
        ViewGroup custom = wall.findViewById(R.id.toolbar_custom_view_container);
        assertEquals("Zenvazo", ((TextView) custom.getChildAt(0)).getText().toString());
        WebView web = wall.findViewById(R.id.web_view);
        assertEquals("https://cdn.example/default/webpage/appwall/index.html", shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the name AppWallInterface and carries the wall's account
        // id.
        assertEquals("aw-zenvazo-01", ((JsBridge) shadowOf(web).getJavascriptInterface("AppWallInterface")).getAccountId());
        assertTrue(recorded("wall_open_more_app"));

        // A link on the wall's own site stays in the view; another site opens outside, away from the bridge.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the URL itself, here by loading it in the same view, as
        // the last loaded URL shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://cdn.example/default/webpage/appwall/game.html"));
        assertEquals("https://cdn.example/default/webpage/appwall/game.html", shadowOf(web).getLastLoadedUrl());
        // Also true, but the view keeps its URL and an ACTION_VIEW intent takes the link to
        // another app.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/appwall/index.html"));
        assertEquals("https://cdn.example/default/webpage/appwall/game.html", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/appwall/index.html", outside.getDataString());
        // The home button finishes the wall.
        wall.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(wall.isFinishing());
    }
}
