/*
 * Exercises the ad config handling under Robolectric. ConfigManager.init copies a bundled config
 * into the app's klevin folder and applies it, unless a saved cloud config file is present.
 * KlevinManager.init fetches a cloud config from a local server and saves it, while
 * ConfigResponseCallback ignores replies whose body holds an error code. AdConfigStore.parseConfig
 * turns JSON into per-template and per-site rules; since the store is a singleton, each check
 * reads whatever the last parse left.
 */
package com.tencent.klevin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.net.http.Response;
import com.tencent.klevin.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KlevinConfigTest {
    private LocalServer server;

    @After
    public void stopServer() {
        // Only the cloud test starts a server, so in the other tests it stays null.
        if (server != null) {
            server.stop();
        }
    }

    private static File klevinFile(String name) {
        // Config files live under klevin/ in the app's external files directory, for example
        // klevin/AdConfig and klevin/.AdConfigCloud.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "klevin/" + name);
    }

    @Test
    public void initCopiesAndParsesTheBundledConfigUnlessACloudOneWasSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance().init(app));
        assertTrue(klevinFile("AdConfig").exists());
        // 43200 is the request interval taken from the bundled config.
        assertEquals(43200, AdConfigStore.getInstance().getRequestInterval());

        // A saved cloud file wins, so the next init reads its 600 instead of the bundled value.
        FileUtils.writeFile("{\"request_interval\":600}".getBytes(), klevinFile(".AdConfigCloud").getPath(), false);
        ConfigManager.getInstance().init(app);
        assertEquals(600, AdConfigStore.getInstance().getRequestInterval());
    }

    @Test
    public void cloudConfigOfTheStandInIsSavedAndApplied() throws Exception {
        server = new LocalServer().start();
        server.putConfig("777", "{\"request_interval\":1200,\"klevinsdk\":{\"ad_total_status\":0}}");
        KlevinManager.init(RuntimeEnvironment.getApplication(), new KlevinConfig.Builder().appId("777").build(), new InitializationListener() {
            @Override public void onSuccess() {}
            @Override public void onError(int errorCode, String message) {}
            @Override public void onIdentifier(boolean available, String identifier) {}
        });
        File cloud = klevinFile(".AdConfigCloud");
        // The cloud fetch runs off the test thread, so this waits up to 100 tries of 50 ms, about
        // five seconds, for the interval to change.
        for (int i = 0; i < 100 && AdConfigStore.getInstance().getRequestInterval() != 1200; i++) {
            Thread.sleep(50);
        }
        assertEquals(1200, AdConfigStore.getInstance().getRequestInterval());
        assertTrue(cloud.exists());
        // ad_total_status 0 in the cloud config turns ads off as a whole.
        assertFalse(AdConfigStore.getInstance().isAdEnabled());
    }

    @Test
    public void aReplyWithAnErrorCodeChangesNothing() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        long before = AdConfigStore.getInstance().getRequestInterval();
        new ConfigResponseCallback(ConfigManager.getInstance())
                .onResponse(null, new Response(200, "{\"code\":404,\"data\":{\"match_rule\":\"a\",\"confName\":\"b\",\"conf\":\"{\\\"request_interval\\\":5}\"}}".getBytes()));
        assertEquals(before, AdConfigStore.getInstance().getRequestInterval());
        assertNull(FileUtils.readFile(klevinFile(".AdConfigCloud").getPath()));
    }

    @Test
    public void storeRules() {
        AdConfigStore store = AdConfigStore.getInstance();
        assertTrue(store.parseConfig("{\"klevinsdk\":{\"ad_total_status\":1,\"ad_apk_downloader\":0},"
                + "\"ad_site_status\":{\"ad_reward\":0},"
                + "\"ad_strategy\":[{\"teamplate\":[7],\"click_area\":5,\"skip_time\":0,\"skip_show_time\":0},"
                + "{\"teamplate\":[8],\"click_area\":2,\"skip_time\":9}]}"));
        // Template 7 asked for click area 5 but reads back 1, while template 8 keeps its 2.
        // Likewise, skip time 0 for template 7 reads back 5, while 9 stays 9.
        assertEquals(1, store.getClickArea(7));
        assertEquals(2, store.getClickArea(8));
        assertEquals(5, store.getSkipTime(7));
        assertEquals(9, store.getSkipTime(8));
        assertEquals(0, store.getSkipShowTime(7));
        // A template with no strategy, such as 99, gets skip show time 3.
        assertEquals(3, store.getSkipShowTime(99));
        // ad_reward 0 turns rewarded ads off, while splash, which is not listed, stays on.
        assertFalse(store.isRewardAdEnabled());
        assertTrue(store.isSplashAdEnabled());
        int mode = store.getApkDownloaderMode();
        assertTrue(mode != -1);

        // 1 - mode names a different downloader mode, yet after this parse the earlier mode
        // remains.
        assertTrue(store.parseConfig("{\"klevinsdk\":{\"ad_total_status\":0,\"ad_apk_downloader\":" + (1 - mode) + "},"
                + "\"ad_site_status\":{\"ad_splash\":1}}"));
        // With ad_total_status 0, splash is off even though ad_splash is 1.
        assertFalse(store.isSplashAdEnabled());
        assertEquals(mode, store.getApkDownloaderMode());
        // This config has no ad_strategy, so template 8 falls back to click area 1.
        assertEquals(1, store.getClickArea(8));

        // The string template "x" makes the parse report false, yet template 4, listed before it,
        // is still applied with click area 0.
        assertFalse(store.parseConfig("{\"ad_strategy\":[{\"teamplate\":[4],\"click_area\":0},{\"teamplate\":[\"x\"]}]}"));
        assertEquals(0, store.getClickArea(4));
    }
}
