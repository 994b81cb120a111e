package com.daltedex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.gz.gb.gbpermisson.inter.SettingService;

/**
 * Opens the system settings page of this app, where the user can grant what was denied.
 */
public class PermissionSettingService implements SettingService {

    private final PermissionHost host;

    public PermissionSettingService(PermissionHost host) {
        this.host = host;
    }

    @Override
    public void execute() {
        // The package URI opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getContext().getPackageName(), null));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(host.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        host.startActivity(intent);
    }
}
