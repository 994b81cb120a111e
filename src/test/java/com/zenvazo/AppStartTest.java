/*
 * Runs SplashActivity under Robolectric with the splash turned off and then on, and prints what
 * shows at each step. With the splash off, it starts LauncherActivity and finishes at once. With
 * the splash on, one splash ad view and the extra view show, and once the clock moves on the game
 * starts.
 */
package com.zenvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvazo.union.BBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start, as Android runs it: the README's start command runs this and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOffGoesStraightToTheGame() {
        // The splash flag is set before the activity is built, so that creating it sees the flag.
        BBaseHelper.enableSplash(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash off: SplashActivity shows nothing and goes to " + next.getComponent().getShortClassName());
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOnShowsTheSplashAdThenGoesToTheGame() {
        BBaseHelper.enableSplash(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Idling lets posted work run before the container and the extra view are inspected.
        ShadowLooper.idleMainLooper();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        View extra = splash.findViewById(R.id.splash_extra);
        System.out.println("splash on: SplashActivity shows " + container.getChildCount() + " splash ad view(s), extra "
                + (extra.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, extra.getVisibility());
        // Advancing the clock four seconds lets the ad end and the move to the game happen; the
        // exact time needed is not checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("splash on: after the ad closes it goes to " + next.getComponent().getShortClassName());
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }
}
