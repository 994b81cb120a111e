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
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        PackageManager localPackageManager = this.getContext().getPackageManager();
        Class localClass = localPackageManager.getClass();
        try {
            Method method = localClass.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Boolean ret = (Boolean) method.invoke(localPackageManager, new Object[]{permission});
            return ret.booleanValue();
        } catch (Exception localException) {
        }
        return false;
    }


}
