/*
 * Abstracts anything that can start activities and supply a Context, so permission code can use an
 * activity-like or fragment-backed host. It also answers whether a permission rationale should be
 * shown, by calling shouldShowRequestPermissionRationale on the context's PackageManager through
 * reflection.
 */
package com.daltedex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public abstract class PermissionHost {

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent newIntent, int requestCode);

    public abstract Context getContext();

    public final boolean shouldShowRationale(String permission) {
        // Runtime permissions start at Android 6.0 (API 23), so earlier versions always get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PackageManager packageManager = this.getContext().getPackageManager();
        Class<?> packageManagerClass = packageManager.getClass();
        try {
            Method method = packageManagerClass.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            // Any reflection failure, a thrown call or a null result that fails to unbox is
            // caught, and the method falls through to false.
            return (Boolean) method.invoke(packageManager, new Object[]{permission});
        } catch (Exception e) {
        }
        return false;
    }


}
