/*
 * Implements hasPermission with androidx PermissionChecker, which also checks the permission's app
 * op; AbstractPermissionChecker.getInstance creates this class.
 */
package com.daltedex;

import android.content.Context;

import androidx.core.content.PermissionChecker;

public class DefaultPermissionChecker extends AbstractPermissionChecker {

    @Override
    public boolean hasPermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
