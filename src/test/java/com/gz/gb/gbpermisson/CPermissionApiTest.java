/*
 * Tests the CPermissionApi request flow for camera and audio. request builds the request with an
 * optional rationale and with granted and denied callbacks that record the permission lists into
 * heard. Permissions already held are granted without starting an activity; missing ones start a
 * PermissionActivity, which answer builds, grants or leaves ungranted on the shadow application,
 * and then feeds a result. With a rationale the request waits until the captured RequestExecutor
 * is executed or cancelled. Other tests cover hasAlwaysDeniedPermission, the settings-page intent
 * and FragmentPermissionHost.
 */
package com.gz.gb.gbpermisson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.daltedex.FragmentPermissionHost;
import com.gz.gb.gbpermisson.inter.RequestExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPermissionApiTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private RequestExecutor executor;

    private void request(boolean withRationale) {
        CPermissionApi.with(app).permission(CAMERA, AUDIO)
                .rationale(withRationale ? (context, permissions, requestExecutor) -> {
                    heard.add("rationale " + permissions);
                    // The executor is kept so the test decides when the request goes on or is
                    // cancelled.
                    executor = requestExecutor;
                } : null)
                .onGranted(permissions -> heard.add("granted " + permissions))
                .onDenied(permissions -> heard.add("denied " + permissions))
                .start();
    }

    /** Answers the request of the started PermissionActivity as the user would. */
    private void answer(boolean grant) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).create().get();
        // Reads the permissions the activity requested, so the answer covers exactly those.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (grant) {
            shadowOf(app).grantPermissions(asked);
        }
        // The request code is 1 and every result entry is 0, PERMISSION_GRANTED, yet answer(false)
        // ends in denial, so the outcome follows the grant state on the shadow application rather
        // than these codes.
        activity.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsHeldAlreadyAreGrantedWithoutAsking() {
        shadowOf(app).grantPermissions(CAMERA, AUDIO);
        request(false);
        // No activity starts when both permissions are already held.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("granted [" + CAMERA + ", " + AUDIO + "]"), heard);
    }

    @Test
    public void missingPermissionsAreAskedForThenGrantedOrDenied() {
        shadowOf(app).grantPermissions(CAMERA);
        request(false);
        answer(true);
        // Audio is denied before the second request while camera stays granted, so only audio is
        // reported as denied.
        shadowOf(app).denyPermissions(AUDIO);
        request(false);
        answer(false);
        assertEquals(List.of("granted [" + CAMERA + ", " + AUDIO + "]", "denied [" + AUDIO + "]"), heard);
    }

    @Test
    public void rationaleGoesOnWhenExecutedAndDeniesWhenCancelled() {
        PackageManager pm = app.getPackageManager();
        // Only audio is flagged for a rationale, so the rationale lists audio alone while the
        // final callbacks list both permissions.
        shadowOf(pm).setShouldShowRequestPermissionRationale(AUDIO, true);
        request(true);
        // The rationale holds the request, and nothing starts until execute is called.
        assertNull(shadowOf(app).getNextStartedActivity());
        executor.execute();
        answer(true);
        shadowOf(app).denyPermissions(CAMERA, AUDIO);
        request(true);
        // cancel ends the request with denied for both permissions, and no PermissionActivity is
        // answered.
        executor.cancel();
        assertEquals(List.of("rationale [" + AUDIO + "]", "granted [" + CAMERA + ", " + AUDIO + "]",
                "rationale [" + AUDIO + "]", "denied [" + CAMERA + ", " + AUDIO + "]"), heard);
    }

    @Test
    public void alwaysDeniedIsAPermissionWithoutRationaleAndSettingsOpenTheAppsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // By these two checks a permission counts as always denied when it is not held and has no
        // rationale flag: camera alone, flagged, gives false, and adding unflagged audio gives
        // true.
        assertFalse(CPermissionApi.hasAlwaysDeniedPermission(activity, List.of(CAMERA)));
        assertTrue(CPermissionApi.hasAlwaysDeniedPermission(activity, List.of(CAMERA, AUDIO)));

        // The settings page is the application details screen for this package, passed as a
        // package: URI.
        CPermissionApi.permissionSetting(app).execute();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void fragmentHostStartsFromItsFragmentAndAsksItsActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.app.Fragment fragment = new android.app.Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        FragmentPermissionHost host = new FragmentPermissionHost(fragment);
        // getContext returns the fragment's activity, and startActivity goes through that
        // activity.
        assertEquals(activity, host.getContext());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // shouldShowRationale follows the rationale flag set on the package manager shadow.
        assertTrue(host.shouldShowRationale(CAMERA));
        host.startActivity(new Intent("open"));
        assertEquals("open", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
