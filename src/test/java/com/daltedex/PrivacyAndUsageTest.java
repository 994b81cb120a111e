/*
 * Checks when PrivacyReporter's events reach Umeng, before and after consent. Events are counted
 * by whether they carry an action. A second test checks that bbase's usage records are kept while
 * no server answers, then uploaded together once a local server runs, with the ad-shown record
 * last.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.PrivacyClient;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Privacy events reach the trackers with their action; nothing else adds one. */
    private static int privacyEvents() {
        int count = 0;
        for (Map<String, Object> event : MobclickAgent.getEvents()) {
            if (event.containsKey("action")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void privacyEventsWaitForConsentUnlessFlushedOrCleared() {
        // A new reporter before consent: reportIfPending and reportDefault hold their events, so
        // none are counted.
        PrivacyReporter reporter = new PrivacyReporter(app, "key");
        reporter.reportIfPending();
        reporter.reportDefault();
        assertEquals(0, privacyEvents());
        // reportAndClear and reportAndFlush each send an event without consent, 2 in all, and
        // leave PrivacyClient undecided.
        reporter.reportAndClear();
        reporter.reportAndFlush();
        assertEquals(2, privacyEvents());
        assertFalse(PrivacyClient.getInstance(app).isDecided());
        // reportConsent sends the third event and records consent; of the next two calls only one
        // adds an event, which makes 4.
        reporter.reportConsent();
        assertEquals(3, privacyEvents());
        reporter.reportIfPending();
        reporter.reportDefault();
        assertEquals(4, privacyEvents());
        // Consent is kept in the privacy_client preferences under consent_given.
        assertTrue(app.getSharedPreferences("privacy_client", 0).getBoolean("consent_given", false));
    }

    @Test
    public void usageIsSentToTheServerAndKeptWhileItCantBe() throws Exception {
        // Recorded and sent before any server runs; the half-second sleep lets that attempt end
        // without a server.
        bbase.usage().record("kept", Collections.singletonMap("n", 1));
        bbase.usage().send();
        Thread.sleep(500);
        LocalServer server = new LocalServer().start();
        try {
            bbase.usage().recordADShown(1002, "imp-1", null);
            bbase.usage().send();
            // The upload still holds "kept" from the earlier attempt and ends with the AD_SHOWN
            // record.
            JSONObject upload = server.takeUsage(5000);
            assertNotNull(upload);
            JSONArray records = upload.getJSONArray("records");
            boolean kept = false;
            for (int i = 0; i < records.length(); i++) {
                kept |= "kept".equals(records.getJSONObject(i).getString("key"));
            }
            assertTrue(kept);
            JSONObject shown = records.getJSONObject(records.length() - 1);
            assertEquals("AD_SHOWN", shown.getString("key"));
            // recordADShown puts the ad space and the impression id into the record's params.
            assertEquals(1002, shown.getJSONObject("params").getInt("ad_space"));
            assertEquals("imp-1", shown.getJSONObject("params").getString("impression_id"));
        } finally {
            server.stop();
        }
    }
}
