/*
 * Runs log reporting against a local server under Robolectric after KlevinManager is set up with
 * app id 555. LogCacheManager caches items at or below its level and uploads them in batches after
 * a delay, but sends level 0 at once. It also takes the level, batch size and delay from the
 * server's reply. LogUploadCallback turns each reply into success or an error code for its
 * listener.
 */
package com.tencent.klevin.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.net.http.Response;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReportTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer().start();
        KlevinManager.init(RuntimeEnvironment.getApplication(), new KlevinConfig.Builder().appId("555").build(), new InitializationListener() {
            @Override public void onSuccess() {}
            @Override public void onError(int errorCode, String message) {}
            @Override public void onIdentifier(boolean available, String identifier) {}
        });
        // These LogCacheManager settings are static, and the second test changes them, so each
        // test sets them again: a 200 ms delay, levels up to 4, and 30 items per batch.
        LogCacheManager.delayMillis = 200;
        LogCacheManager.realtimeLogLevel = 4;
        LogCacheManager.batchSize = 30;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void itemsAreCachedThenUploadedInBatchesOfThirty() throws Exception {
        // Level 5 is above realtimeLogLevel 4, so this item is never uploaded, and the batches
        // below hold only the 75 others.
        LogCacheManager.logLocal("dropped", "above the level", 5);
        for (int i = 0; i < 75; i++) {
            LogCacheManager.logLocal("cmd" + i, "message " + i, 2);
        }
        List<Integer> sizes = new ArrayList<>();
        for (JSONObject report; sizes.size() < 3 && (report = nextBatch(50)) != null; ) {
            sizes.add(report.getJSONArray("msg").length());
            assertEquals("555", report.getJSONObject("app").getString("appId"));
        }
        // Batches can arrive in any order, so the sizes are sorted: 75 items give 30, 30 and 15.
        Collections.sort(sizes);
        assertEquals(List.of(15, 30, 30), sizes);
        // Five more tries find nothing, so no item was left over or sent twice.
        assertNull(nextBatch(5));
    }

    /**
     * Moves the clock, which the report thread's delayed uploads wait for, until a report comes in
     * or the tries are up.
     */
    private JSONObject nextBatch(int tries) throws InterruptedException {
        JSONObject report = null;
        for (int i = 0; i < tries && report == null; i++) {
            // Each try advances the main looper clock by one upload delay, then waits up to 100 ms
            // for a report to reach the server.
            ShadowLooper.idleMainLooper(LogCacheManager.delayMillis, TimeUnit.MILLISECONDS);
            report = server.takeLogReport(100);
        }
        return report;
    }

    @Test
    public void levelZeroIsUploadedAtOnceAndTheServersSettingsAreTakenOn() throws Exception {
        // The server answers the next upload with logLevel 3, uploadNum 10 and intervalTime 5, as
        // the checks below confirm.
        server.setLogSettings(0, 3, 10, 5);
        // With a one-minute delay, a cached upload could not arrive within the five seconds waited
        // below, so the report proves that level 0 skips the cache.
        LogCacheManager.delayMillis = 60000;
        LogCacheManager.reportRealTime("AD", "req-1", "show", 0, "", "", 0, "urgent", "", null, 12);
        JSONObject report = server.takeLogReport(5000);
        assertNotNull(report);
        assertEquals("urgent", report.getJSONArray("msg").getJSONObject(0).getString("message"));
        // The new settings are applied on another thread after the reply, so this polls up to 100
        // times 20 ms for the batch size to change.
        for (int i = 0; i < 100 && LogCacheManager.batchSize != 10; i++) {
            Thread.sleep(20);
        }
        assertEquals(10, LogCacheManager.batchSize);
        assertEquals(3, LogCacheManager.realtimeLogLevel);
        // intervalTime 5 becomes a delay of 5000 ms, so the interval is taken in seconds.
        assertEquals(5000, LogCacheManager.delayMillis);
    }

    @Test
    public void uploadCallbackReportsSuccessAndErrorCodes() {
        final List<String> heard = new ArrayList<>();
        LogReporter.LogReportCallback listener = new LogReporter.LogReportCallback() {
            @Override
            public void onSuccess(int logLevel, int uploadNum, int intervalTime) {
                heard.add("ok " + logLevel + " " + uploadNum + " " + intervalTime);
            }

            @Override
            public void onError(int errCode, String msg) {
                heard.add("error " + errCode);
            }
        };
        LogUploadCallback callback = new LogUploadCallback(listener);
        // Code 0 passes logLevel, uploadNum and intervalTime to onSuccess.
        callback.onResponse(null, new Response(200, "{\"code\":0,\"logLevel\":2,\"uploadNum\":20,\"intervalTime\":7}".getBytes()));
        // A nonzero code gives error -2, while an empty or non-JSON body gives -1.
        callback.onResponse(null, new Response(200, "{\"code\":9}".getBytes()));
        callback.onResponse(null, new Response(200, new byte[0]));
        callback.onResponse(null, new Response(200, "not json".getBytes()));
        // A transport failure tells the listener nothing, so five calls leave four entries.
        callback.onFailure(new IOException("down"));
        assertEquals(List.of("ok 2 20 7", "error -2", "error -1", "error -1"), heard);
    }
}
