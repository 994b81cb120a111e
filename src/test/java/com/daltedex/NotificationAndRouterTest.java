/*
 * Checks two pieces. A notification intent that carries a web url opens bbase's WebViewActivity
 * and uploads usage to a local server. The URI router starts the activity registered for a path,
 * passing query parameters both as extras and to the route listener, and starts SplashActivity for
 * a path with no entry. Started activities are read back from Robolectric's shadow application in
 * start order.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.func.webview.WebViewActivity;
import com.zenvazo.LauncherActivity;
import com.zenvazo.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationWithAWebUrlOpensBBasesWebViewAndSendsUsage() throws Exception {
        LocalServer server = new LocalServer().start();
        // The finally block stops the server even when an assertion fails.
        try {
            // The notification's extras share one hidden key; the first one read is the web url.
            Intent notification = new Intent().putExtra("", "https://news.example/today");
            assertTrue(NotificationIntentHandler.handleIntent(app, notification));
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://news.example/today", web.getDataString());
            // takeUsage waits up to 5000 ms for an upload and gives null if none arrives.
            JSONObject usage = server.takeUsage(5000);
            assertNotNull(usage);
            assertEquals("com.zenvazo", usage.getString("package"));
        } finally {
            server.stop();
        }
        // An intent without the url extra, or no intent at all, is reported as not handled.
        assertFalse(NotificationIntentHandler.handleIntent(app, new Intent()));
        assertFalse(NotificationIntentHandler.handleIntent(app, null));
    }

    @Test
    public void routerStartsTheRegisteredActivityOrFallsBackToTheLauncher() {
        Map<String, String> routed = new HashMap<>();
        // Registers "game" against LauncherActivity, with a listener that keeps each path's level
        // parameter.
        RouteTable.routeRegistry.register(new RouteEntry("game", LauncherActivity.class));
        RouteTable.routeRegistry.setRouteListener((path, params) -> routed.put(path, params.get("level")));

        // "game" comes from the URI's path, and level=3 reaches both the started intent as a
        // string extra and the listener.
        new UriRouter().route(app, Uri.parse("zenvazo://open/game?level=3"));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3", game.getStringExtra("level"));
        assertEquals("3", routed.get("game"));

        // "shop" has no registered entry, so the router starts SplashActivity.
        new UriRouter().route(app, Uri.parse("zenvazo://open/shop"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
