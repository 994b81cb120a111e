/*
 * Runs AnimationHelper's fade-out and fade-in on a laid-out view by stepping Robolectric's main
 * looper clock. It checks that a fade-out ends with the view GONE and a fade-in leaves it VISIBLE.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationHelperTest {

    @Test
    public void fadeOutHidesTheViewAndFadeInShowsItAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, 100, 100);
        activity.setContentView(root);
        // Idles the looper so the content view is attached and laid out before anything animates.
        ShadowLooper.idleMainLooper();
        // A 300 ms fade with no delay; the view stays VISIBLE until the animation ends.
        new AnimationHelper().createFadeOut(view, 300, 0);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Thirty steps of 20 ms move the clock 600 ms, twice the duration, so the end callback has
        // run.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, view.getVisibility());

        new AnimationHelper().createFadeIn(view, 300, 0);
        assertEquals(View.VISIBLE, view.getVisibility());
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
