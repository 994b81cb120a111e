/*
 * Tests the interstitial and rewarded-video paths of the shared CTAdManager singleton under
 * Robolectric, with every callback written to a RecordingListener and the recorded order compared
 * with an expected list. Loads finish only when the main looper is idled, so each test idles after
 * a load before it shows. Interstitials show through a started MaterialCarrierActivity, which
 * clickAndClosePopup builds from the captured intent so the test can click the material and then
 * its close view.
 */
package com.daltedex.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.daltedex.business.R;
import com.eldedor.android.mediation.impl.MaterialCarrierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndRewardTest {
    private final CTAdManager ads = CTAdManager.getInstance();
    private final RecordingListener listener = new RecordingListener();

    /** Starts the popup host that the shown interstitial asked for, clicks its material and closes it. */
    private void clickAndClosePopup() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The show must have started MaterialCarrierActivity, and the same intent then builds that
        // activity so it gets the extras the show put there.
        assertEquals(MaterialCarrierActivity.class.getName(), intent.getComponent().getClassName());
        MaterialCarrierActivity host = Robolectric.buildActivity(MaterialCarrierActivity.class, intent).setup().get();
        ViewGroup ad = host.findViewById(R.id.ad);
        // Child 0 of the ad container is the material view, and clicking it records "click"; the
        // view tagged AD_CLOSE_TAG records "close".
        ad.getChildAt(0).performClick();
        ad.findViewWithTag("AD_CLOSE_TAG").performClick();
    }

    @Test
    public void interstitialLoadsShowsAndReportsClickAndClose() {
        ads.loadInterstitialAd(1002, listener);
        ShadowLooper.idleMainLooper();
        // After the load and the idle, space 1002 holds a cached ad; the show uses it up, so
        // hasCache is false at the end.
        assertTrue(ads.hasCache(1002));
        ads.showInterstitialAd(1002, listener);
        clickAndClosePopup();
        assertEquals(List.of("loaded", "shown", "click", "close"), listener.heard);
        assertFalse(ads.hasCache(1002));
    }

    @Test
    public void interstitialShowFailsWithoutLoadAndWithoutMaterial() {
        ads.showInterstitialAd(1002, listener);
        ads.loadInterstitialAd(9999, listener);
        ShadowLooper.idleMainLooper();
        ads.showInterstitialAd(9999, listener);
        // Traced order: showing 1002 before any load reports error code 3; loading 9999 gets no
        // material and reports "load failed"; showing 9999 afterwards reports code 1.
        assertEquals(List.of("failed 3", "load failed", "failed 1"), listener.heard);
    }

    @Test
    public void loadAndShowInterstitial() {
        ads.loadAndShowInterstitialAd(1002, listener);
        ShadowLooper.idleMainLooper();
        clickAndClosePopup();
        // loadAndShow records no "loaded" entry, only the show events.
        assertEquals(List.of("shown", "click", "close"), listener.heard);
    }

    @Test
    public void rewardedVideoRewardsOnceAndCloses() {
        // The first idle lets any queued main-looper work finish before the load starts.
        ShadowLooper.idleMainLooper();
        ads.loadRewardedVideoAd(1003, listener);
        ShadowLooper.idleMainLooper();
        ads.showRewardedVideoAd(1003, listener);
        ShadowLooper.idleMainLooper();
        // The second round through loadAndShow again gives shown, reward and close with no
        // "loaded", so the expected list has one "loaded" and two reward rounds.
        ads.loadAndShowRewardedVideoAd(1003, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "shown", "reward", "close", "shown", "reward", "close"), listener.heard);
    }
}
