/*
 * Checks the key-value stores, the event id counter, the device capability checks, the permission
 * checker and the once-a-day usage report. All of them run against the Robolectric application
 * that the app's start has prepared. The report test reads the time of the report made at start
 * and then moves it back to force another report.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.cloud.autotrack.tracer.TracerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences, device checks and app info, with the context that the app's start hands them. */
@RunWith(RobolectricTestRunner.class)
public class DevicePreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepTheirValuesUnderTheirKeys() {
        // Values are kept by key with their type; reading "count" as a String gives the fallback
        // instead of the int stored there.
        SharedPrefs prefs = new SharedPrefs("test_prefs");
        prefs.putInt("count", 3);
        prefs.putBoolean("on", true);
        assertEquals(3, prefs.getInt("count"));
        assertTrue(prefs.getBoolean("on"));
        assertEquals("fallback", prefs.getString("count", "fallback"));

        KeyValueStore store = SettingsStore.getInstance();
        store.putLong("launches", 7L);
        assertEquals(7L, store.getLong("launches"));
        // A long key that was never written reads as 0.
        assertEquals(0L, store.getLong("other"));

        // Event ids count up from 0 in this process; createUniqueId gives a different id for the
        // same argument on each call.
        assertEquals(0L, IdGenerator.nextEventId());
        assertEquals(1L, IdGenerator.nextEventId());
        assertNotEquals(IdGenerator.createUniqueId("a"), IdGenerator.createUniqueId("a"));
        // After the two ids above, TracerManager.init stores the last one issued, so the global
        // event id reads 1.
        TracerManager.init(app, true);
        assertEquals(1L, TracerPreferences.getDefault().getLong("global_event_id"));
    }

    @Test
    public void deviceChecksAnswerFromTheDevice() throws Exception {
        assertTrue(DeviceCapabilities.hasProvider(app));
        assertTrue(DeviceCapabilities.hasDefaultProvider() && DeviceCapabilities.hasAlternateProvider());
        assertTrue(DeviceCapabilities.hasProvider(LocationManager.PASSIVE_PROVIDER));
        // "fused" is not among the location providers offered here, while the passive one is.
        assertFalse(DeviceCapabilities.hasProvider("fused"));
        assertTrue(DeviceCapabilities.hasService(app));
        assertEquals("1.0.0", DeviceCapabilities.getAppVersion(app.getPackageName()));
        // A package that is not installed gives an empty version rather than an error.
        assertEquals("", DeviceCapabilities.getAppVersion("com.not.installed"));
        assertFalse(DeviceCapabilities.hasPermission(app));

        AbstractPermissionChecker checker = AbstractPermissionChecker.getInstance();
        assertFalse(checker.hasPermission(app, Manifest.permission.CAMERA));
        // Granting CAMERA on the shadow application changes the checker's answer, so it reads the
        // current permission state.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(checker.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void deviceStatsAreReportedAtMostOnceADay() throws Exception {
        SharedPrefs prefs = new SharedPrefs("");
        // Waits up to about five seconds for the report made at start, which stores its time under
        // this key.
        for (int i = 0; i < 500 && prefs.getLong("") == 0; i++) {
            Thread.sleep(10);
        }
        long reported = prefs.getLong("");
        assertTrue(reported > 0);
        // A second report within the same day leaves the stored time unchanged.
        UsageReporter.report(app);
        assertEquals(reported, prefs.getLong(""));
        // Moving the stored time back by one day plus 1 ms puts it past ONE_DAY_MS, so the next
        // report runs and stores a later time.
        long dayBefore = reported - UsageReporter.ONE_DAY_MS - 1;
        prefs.putLong("", dayBefore);
        UsageReporter.report(app);
        assertTrue(prefs.getLong("") > dayBefore);
    }
}
