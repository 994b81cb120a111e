/*
 * Builds and runs one permission request. The setters record the permissions, rationale and
 * actions, and start then filters out permissions already held. If none remain, the granted action
 * runs at once; otherwise a rationale may be shown first, and execute launches PermissionActivity
 * with only the missing ones. PermissionActivity calls back onResult, which re-checks each
 * returned permission and picks the granted or denied action. start reads the permissions array
 * directly, so permission(...) must be called before it.
 */
package com.gz.gb.gbpermisson;

import com.daltedex.DefaultPermissionChecker;
import com.daltedex.AbstractPermissionChecker;
import com.daltedex.PermissionHost;
import com.daltedex.PermissionLogger;
import com.daltedex.PermissionSettingService;
import com.gz.gb.gbpermisson.inter.Action;
import com.gz.gb.gbpermisson.inter.Rationale;
import com.gz.gb.gbpermisson.inter.Request;
import com.gz.gb.gbpermisson.inter.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionRequest implements Request, RequestExecutor,
        PermissionActivity.PermissionCallback {

    private PermissionHost source;
    private String[] permissions;
    private Rationale rationale;
    private Action grantedAction;
    private Action deniedAction;

    /**
     * The permissions that were still missing when start ran; this is what goes to the system
     * dialog and what cancel reports on.
     */
    private String[] requestedPermissions;
    private PermissionSettingService settingRequest;
    /**
     * One checker is shared by every request instance.
     */
    private final static AbstractPermissionChecker checker = new DefaultPermissionChecker();

    PermissionRequest(PermissionHost host) {
        this.source = host;
    }

    @Override
    public void onResult(String[] grantedPermissions) {
        List<String> deniedPermission = filterDenied(
                checker, source, grantedPermissions);
        if (deniedPermission.isEmpty()) {
            notifyAllGranted();
        } else {
            notifyDenied(deniedPermission);
        }
    }

    @Override
    public void cancel() {
        // Skips the dialog and re-checks the pending permissions; those still missing go to the
        // denied action.
        onResult(requestedPermissions);
    }

    @Override
    public void execute() {
        // Passing this registers the request as the activity's callback, so onResult arrives only
        // after the dialog closes.
        PermissionActivity.request(source.getContext(), requestedPermissions, this);
    }

    @Override
    public Request onDenied(Action deniedAction) {
        this.deniedAction = deniedAction;
        return this;
    }

    @Override
    public Request onGranted(Action grantedAction) {
        this.grantedAction = grantedAction;
        return this;
    }

    @Override
    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Request permission(String[]... permissions) {
        // Groups are flattened in order and duplicates are kept: {A,B} and {B,C} give A,B,B,C.
        List<String> result = new ArrayList<>();
        for (String[] permission : permissions) {
            result.addAll(Arrays.asList(permission));
        }
        this.permissions = result.toArray(
                new String[result.size()]);
        return this;
    }

    @Override
    public Request rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public void start() {
        PermissionLogger.logRequested(Arrays.asList(permissions));
        List<String> deniedPermissions = filterDenied(
                checker,
                source,
                this.permissions);
        requestedPermissions = deniedPermissions.toArray(
                new String[deniedPermissions.size()]);
        // Example: with CAMERA and LOCATION asked for and CAMERA already held, only LOCATION is
        // requested; if both are held, the array is empty and the granted action fires with no
        // dialog.
        if (requestedPermissions.length > 0) {
            List<String> shouldRationale = filterRationale(
                    source, requestedPermissions);
            // The rationale gets this as its executor, so it must call execute or cancel to go on;
            // with no rationale set, or none needed, the request runs at once.
            if (!shouldRationale.isEmpty() && this.rationale != null) {
                this.rationale.showRationale(
                        source.getContext(), shouldRationale, this);
                PermissionLogger.logRationaleShown(shouldRationale);
            } else {
                execute();
            }
        } else {
            notifyAllGranted();
        }
    }

    private void notifyAllGranted() {
        // Reports the full original list, not just the permissions that were requested from the
        // system.
        List<String> requestedPermissions = Arrays.asList(this.permissions);
        // If the granted action throws, the denied action is called with the full list instead,
        // and the granted log is skipped.
        try {
            if (grantedAction != null) {
                grantedAction.onAction(requestedPermissions);
            }
            PermissionLogger.logGranted(requestedPermissions);
        } catch (Exception e) {
            if (deniedAction != null) {
                deniedAction.onAction(requestedPermissions);
            }
        }
    }

    private void notifyDenied(List<String> deniedPermission) {
        if (deniedAction != null) {
            deniedAction.onAction(deniedPermission);
        }
        PermissionLogger.logDenied(deniedPermission);
    }

    /**
     * Keeps input order and returns an empty list for empty input.
     */
    private static List<String> filterDenied(
            AbstractPermissionChecker checker,
            PermissionHost source,
            String... permissions) {
        List<String> deniedPermission = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.hasPermission(source.getContext(), permission)) {
                deniedPermission.add(permission);
            }
        }
        return deniedPermission;
    }

    private static List<String> filterRationale(
            PermissionHost source,
            String... permissions) {
        List<String> permissionList = new ArrayList<>(1);
        for (String permission : permissions) {
            // Keeps only the permissions for which the host says an explanation should be shown.
            if (source.shouldShowRationale(permission)) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }
}
