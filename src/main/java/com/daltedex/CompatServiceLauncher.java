/*
 * Declares the start, stop, bind, intent-delivery and foreground-start operations for
 * CompatService subclasses, each acting from the given Context.
 */
package com.daltedex;

import android.content.Context;
import android.content.Intent;

public interface CompatServiceLauncher {

    void startService(Context context, Class<? extends CompatService> cls);

    void stopService(Context context, Class<? extends CompatService> cls);

    void bindService(Context context, Intent intent);

    void sendIntentToService(Context context, Class<? extends CompatService> cls, Intent intent);

    void startForegroundService(Context context, Intent intent);
}
