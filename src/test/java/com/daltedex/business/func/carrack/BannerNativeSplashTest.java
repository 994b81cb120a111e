/*
 * Tests banner, native and splash ads through CTAdManager directly and through the UnityAdHelper
 * and CustomNativeAdsHelper entry points, which take an activity and build their own containers on
 * it. A fresh LauncherActivity is set up before each test and hosts those containers, which the
 * tests look up by resource id. One RecordingListener collects all callbacks, and each test
 * compares its whole list at the end.
 */
package com.daltedex.business.func.carrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.business.R;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.ad.RecordingListener;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.zenvazo.LauncherActivity;
import com.zenvazo.ads.CustomNativeAdsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeSplashTest {
    private final CTAdManager ads = CTAdManager.getInstance();
    private final RecordingListener listener = new RecordingListener();
    /**
     * Alias of the listener's list so the assertions read shorter.
     */
    private final List<String> heard = listener.heard;
    private LauncherActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private void banner(FrameLayout parent, boolean loadFirst) {
        if (loadFirst) {
            // The load gets a null listener, so no "loaded" entry appears, and only the show and
            // the click are recorded.
            ads.loadBannerAd(1004, null);
            ShadowLooper.idleMainLooper();
            ads.showBannerAd(1004, parent, listener);
        } else {
            // loadAndShow does both steps, and the idle below lets it finish before the click.
            ads.loadAndShowBannerAd(1004, parent, listener);
        }
        ShadowLooper.idleMainLooper();
        // On the second call child 0 is still the first banner, so the second click lands on it;
        // the expected list holds one "shown" and two clicks.
        parent.getChildAt(0).performClick();
    }

    @Test
    public void bannerIsAddedToTheParent() {
        FrameLayout parent = new FrameLayout(game);
        game.setContentView(parent);
        banner(parent, true);
        banner(parent, false);
        // Both banners stay in the parent, one from each call.
        assertEquals(2, parent.getChildCount());
        assertEquals(List.of("shown", "click", "click"), heard);

        UnityAdHelper.loadBannerAd(1004);
        ShadowLooper.idleMainLooper();
        // Helper-built banners go into a container with id layout_ctad_banner_container on the
        // activity, and it holds one strip.
        UnityAdHelper.showBannerAd(1004, game, CTAdManager.BANNER_AD_GRAVITY_BOTTOM, 50, listener);
        ViewGroup container = game.findViewById(R.id.layout_ctad_banner_container);
        assertEquals(1, container.getChildCount());
        // A second banner while the container is still shown replaces the strip in the same container.
        UnityAdHelper.loadBannerAd(1004);
        ShadowLooper.idleMainLooper();
        UnityAdHelper.showBannerAd(1004, game, CTAdManager.BANNER_AD_GRAVITY_TOP, 50, listener);
        assertSame(container, game.findViewById(R.id.layout_ctad_banner_container));
        assertEquals(1, container.getChildCount());
        // The container's gravity follows the latest call, TOP here after BOTTOM before.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // Each helper show adds one "shown" after the three entries from the direct calls.
        assertEquals(List.of("shown", "click", "click", "shown", "shown"), heard);
        UnityAdHelper.removeBannerAd(game);
        // removeBannerAd takes the whole container off the activity.
        assertNull(game.findViewById(R.id.layout_ctad_banner_container));
    }

    @Test
    public void nativeShowsInTheNamedOrTheDefaultTemplateAndIsRemoved() {
        UnityAdHelper.loadNativeAd(1005);
        ShadowLooper.idleMainLooper();
        // The named template "full_v2" gives a plain MaterialViewCompat container, not the
        // BBaseMaterialViewCompat subclass.
        UnityAdHelper.showNativeAd(1005, game, 0, 0, -1, -2, "full_v2", listener);
        ViewGroup container = game.findViewById(R.id.layout_ctad_native_container);
        assertTrue(container instanceof MaterialViewCompat && !(container instanceof BBaseMaterialViewCompat));
        assertEquals("Word Garden", ((TextView) container.findViewById(R.id.material_title)).getText().toString());
        container.findViewById(R.id.material_cta).performClick();

        UnityAdHelper.loadNativeAd(1005);
        ShadowLooper.idleMainLooper();
        // The custom helper's container is a BBaseMaterialViewCompat, and its media view is
        // visible.
        CustomNativeAdsHelper.showCustomNativeAd(1005, game, "custom_native", 0, 0, 300, 200, listener);
        container = game.findViewById(R.id.layout_ctad_native_container);
        assertTrue(container instanceof BBaseMaterialViewCompat);
        assertEquals(View.VISIBLE, container.findViewById(R.id.material_media).getVisibility());
        UnityAdHelper.removeNativeAd(game);
        // Removal takes away the view with id layout_root.
        assertNull(game.findViewById(R.id.layout_root));

        // Showing again without a new load fails with code 3, the last entry.
        UnityAdHelper.showNativeAd(1005, game, 0, 0, -1, -2, "full_v2", listener);
        assertEquals(List.of("shown", "click", "shown", "failed 3"), heard);
    }

    @Test
    public void splashShowsByApiAndCloses() {
        FrameLayout parent = new FrameLayout(game);
        ads.loadSplashAd(1001, null);
        ShadowLooper.idleMainLooper();
        // showSplashAd adds one view to the parent, and after three seconds of looper time it is
        // gone and "close" is recorded.
        ads.showSplashAd(1001, game, parent, listener);
        assertEquals(1, parent.getChildCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, parent.getChildCount());
        // The final list still holds only the first splash's shown and close, so this loadAndShow
        // followed by finishLoadAd adds no callback.
        ads.loadAndShowSplashAd(1001, game, parent, listener);
        ads.finishLoadAd(1001);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("shown", "close"), heard);
    }
}
