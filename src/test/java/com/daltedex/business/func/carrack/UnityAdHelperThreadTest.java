/*
 * Checks that UnityAdHelper.runInUiThread, called from a separate thread, runs its task on the
 * test's main thread, which Robolectric treats as the UI thread.
 */
package com.daltedex.business.func.carrack;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

// A class of its own: the helper must be first reached here, from the engine's thread.
@RunWith(RobolectricTestRunner.class)
public class UnityAdHelperThreadTest {

    @Test
    public void workPostedFromTheEngineThreadRunsOnTheUiThread() throws InterruptedException {
        Thread ui = Thread.currentThread();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        // The task must run on the UI thread, so it is queued there and runs only at the idle
        // after join; until then ranOn stays null.
        Thread engine = new Thread(() -> UnityAdHelper.runInUiThread(() -> ranOn.set(Thread.currentThread())));
        engine.start();
        engine.join();
        ShadowLooper.idleMainLooper();
        assertSame(ui, ranOn.get());
    }
}
