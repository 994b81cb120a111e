package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.eden.ActivateType;
import com.daltedex.eden.Eden;
import com.daltedex.eden.TokenSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's start activates bbase through the activation service. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The activation's 3 s guard runs on bbase's clock, which only moves when the test moves it. */
    private void endActivation() throws InterruptedException {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> !ActivateManager.getInstance(app).isActivating());
    }

    @Test
    public void startActivatesStoresTheTokenAndTellsListeners() throws Exception {
        waitFor(() -> !TextUtils.isEmpty(ActivationManager.getActivateToken(app)));
        String token = ActivationManager.getActivateToken(app);
        assertEquals(token, bbase.getToken());
        assertEquals(bbase.BBaseInitStatus.COMPLETE, bbase.initStatusObserver.getStatus());
        assertTrue(ActivationManager.isActivated(app));
        assertFalse(ActivationManager.isVersionChanged(app));
        List<String> heard = new ArrayList<>();
        ActivationManager.addListener(() -> heard.add("activated"));
        assertEquals(List.of("activated"), heard);

        ActivateManager.forceSyncToken();
        assertEquals(token, TokenSync.getInstance().getSyncedToken());

        endActivation();
        List<String> tokens = new ArrayList<>();
        ActivateManager.getInstance(app).addListener(tokens::add);
        ActivateManager.getInstance(app).setTokenProvider(callback -> callback.onToken("provided"));
        ActivateManager.getInstance(app).activate();
        assertEquals(List.of("provided"), tokens);
        assertEquals("provided", ActivationManager.getActivateToken(app));

        endActivation();
        ActivateManager.getInstance(app).setTokenProvider(null);
        ActivateManager.getInstance(app).activate();
        waitFor(() -> tokens.size() == 2);
        assertEquals(ActivateType.UPGRADE, Eden.getActivateType());
        assertTrue(Eden.getReports().contains("provided"));
        assertNotEquals("provided", tokens.get(1));
        assertEquals(token, tokens.get(1));
    }
}
