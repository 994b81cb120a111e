/*
 * Checks under Robolectric that the app's start activates bbase and stores the resulting token,
 * and how later activations and an app upgrade change that token. waitFor polls about five seconds
 * for work finished on other threads. endActivation moves the main looper past the activation
 * guard so that another activate call begins a new run. endProcess clears ActivateManager's static
 * instance by reflection after each test, and the upgrade test calls it to act as a restart, so
 * the next call builds a fresh manager.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.eden.ActivateType;
import com.daltedex.eden.Eden;
import com.daltedex.eden.TokenSync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The app's start activates bbase through the activation service. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, then asserts the condition once more so that a
        // timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The activation's 3 s guard runs on bbase's clock, which only moves when the test moves it. */
    private void endActivation() throws InterruptedException {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the clock moves, this polls until the manager no longer reports an activation in
        // progress, so the next activate call begins a new run.
        waitFor(() -> !ActivateManager.getInstance(app).isActivating());
    }

    /** A new process of the app: the next start makes its own ActivateManager. */
    @After
    public void endProcess() throws Exception {
        Field instance = ActivateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // set(null, null) writes null into the static field, because the instance argument is
        // ignored for static fields.
        instance.set(null, null);
    }

    @Test
    public void startActivatesStoresTheTokenAndTellsListeners() throws Exception {
        // Activation starts with the app and finishes asynchronously, so the test waits for a
        // stored token before reading it.
        waitFor(() -> !TextUtils.isEmpty(ActivationManager.getActivateToken(app)));
        String token = ActivationManager.getActivateToken(app);
        assertEquals(token, bbase.getToken());
        assertEquals(bbase.BBaseInitStatus.COMPLETE, bbase.initStatusObserver.getStatus());
        assertTrue(ActivationManager.isActivated(app));
        assertFalse(ActivationManager.isVersionChanged(app));
        List<String> heard = new ArrayList<>();
        // A listener added after activation is called at once, so the list already holds its entry
        // for the next assertion.
        ActivationManager.addListener(() -> heard.add("activated"));
        assertEquals(List.of("activated"), heard);

        // forceSyncToken hands the stored token to TokenSync before it returns.
        ActivateManager.forceSyncToken();
        assertEquals(token, TokenSync.getInstance().getSyncedToken());

        endActivation();
        List<String> tokens = new ArrayList<>();
        ActivateManager.getInstance(app).addListener(tokens::add);
        // A provider that answers at once replaces the token source, so the listener hears
        // "provided" and that becomes the stored token.
        ActivateManager.getInstance(app).setTokenProvider(callback -> callback.onToken("provided"));
        ActivateManager.getInstance(app).activate();
        assertEquals(List.of("provided"), tokens);
        assertEquals("provided", ActivationManager.getActivateToken(app));

        endActivation();
        // With the provider cleared, activation goes back to the service. The test expects Eden to
        // see the stored "provided" token in an UPGRADE activation and the listener to hear the
        // first token again.
        ActivateManager.getInstance(app).setTokenProvider(null);
        ActivateManager.getInstance(app).activate();
        // The second listener call comes back from the service asynchronously, hence the wait for
        // two tokens.
        waitFor(() -> tokens.size() == 2);
        assertEquals(ActivateType.UPGRADE, Eden.getActivateType());
        assertTrue(Eden.getReports().contains("provided"));
        assertNotEquals("provided", tokens.get(1));
        assertEquals(token, tokens.get(1));
    }

    @Test
    public void upgradeActivatesANewTokenAndTellsListeners() throws Exception {
        waitFor(() -> !TextUtils.isEmpty(ActivationManager.getActivateToken(app)));
        String oldToken = ActivationManager.getActivateToken(app);

        // The app is upgraded and starts again: a new version code, a new process.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Raising the installed version code makes the stored version stale, and isVersionChanged
        // reports that until the next activation.
        info.setLongVersionCode(info.getLongVersionCode() + 1);
        assertTrue(ActivationManager.isVersionChanged(app));
        // Clearing the manager means the next ActivationManager call starts a new activation, as a
        // fresh process would.
        endProcess();

        // Copy-on-write list because the listener may be called on another thread while the test
        // polls isEmpty.
        List<String> heard = new CopyOnWriteArrayList<>();
        ActivationManager.addListener(() -> heard.add("activated"));
        waitFor(() -> !heard.isEmpty());
        assertEquals(ActivateType.UPGRADE, Eden.getActivateType());
        String newToken = ActivationManager.getActivateToken(app);
        assertFalse(TextUtils.isEmpty(newToken));
        assertNotEquals(oldToken, newToken);
        assertEquals(newToken, bbase.getToken());
        // After the upgrade activation, the stored version matches the installed one again.
        assertFalse(ActivationManager.isVersionChanged(app));
    }
}
