/*
 * Tests LuckyWindmillManager.show and the LuckyWindmillLoadActivity it starts. After
 * MATERIAL_WAIT_MS of looper time the load screen either opens a MaterialCarrierActivity popup and
 * finishes, or shows a fail view with retry and close buttons. The anonymous listener records
 * every windmill callback into heard in order. The show helper calls show twice, checks that only
 * one activity start results, and drives the started activity through create, start and resume.
 */
package com.daltedex.tark.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.daltedex.business.R;
import com.eldedor.android.mediation.impl.MaterialCarrierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyWindmillTest {

    private final List<String> heard = new ArrayList<>();

    private final LuckyWindmillManager.WindmillListener listener = new LuckyWindmillManager.WindmillListener() {
        @Override public void onLoadStart() { heard.add("start"); }
        @Override public void onShown() { heard.add("shown"); }
        @Override public void onClosed() { heard.add("closed"); }
        @Override public void onMaterialClick() { heard.add("click"); }
        @Override public void onCancel() { heard.add("cancel"); }
        @Override public void onRetry() { heard.add("retry"); }
    };

    // The placement and delay extras share one hidden key, so each show passes its placement as the delay too.
    // A second show within two seconds of the first is dropped.
    private ActivityController<LuckyWindmillLoadActivity> controller;

    private LuckyWindmillLoadActivity show(int placementId) {
        Application app = RuntimeEnvironment.getApplication();
        LuckyWindmillManager.show(app, placementId, listener, placementId);
        // This second call right after the first is dropped, so exactly one start is captured and
        // the next lookup returns null.
        LuckyWindmillManager.show(app, placementId, listener, placementId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The controller is kept in a field so the test can later pause and stop this same
        // activity.
        controller = Robolectric.buildActivity(LuckyWindmillLoadActivity.class, intent).create().start().resume();
        return controller.get();
    }

    @Test
    public void showsThePopupOrTheFailViewWithRetry() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LuckyWindmillLoadActivity activity = show(1006);
        // Placement 1006 gets a material here, so after the wait the popup starts with the
        // "full_screen_hj" template.
        ShadowLooper.idleMainLooper(LuckyWindmillLoadActivity.MATERIAL_WAIT_MS, TimeUnit.MILLISECONDS);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(MaterialCarrierActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("full_screen_hj", popup.getStringExtra(MaterialCarrierActivity.EXTRA_TEMPLATE));
        assertEquals(List.of("start", "shown"), heard);
        assertTrue(activity.isFinishing());
        // The finished load screen stops after the popup is shown: no cancel follows the shown.
        controller.pause().stop();
        assertEquals(List.of("start", "shown"), heard);

        // Sleeping past two seconds of wall-clock time lets the next show get through the drop
        // window.
        Thread.sleep(2100);
        heard.clear();
        // Placement 4242 gets no material, so the wait ends on the fail view with the raining view
        // hidden.
        activity = show(4242);
        ShadowLooper.idleMainLooper(LuckyWindmillLoadActivity.MATERIAL_WAIT_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_fail_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.raining_view).getVisibility());
        // Try again shows the raining view again and reports "retry".
        activity.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.raining_view).getVisibility());
        assertEquals(List.of("start", "retry"), heard);
        // The fail view's close button finishes the activity, and heard holds no cancel up to this
        // point.
        activity.findViewById(R.id.btn_fail_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
