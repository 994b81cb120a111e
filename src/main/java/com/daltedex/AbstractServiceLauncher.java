/*
 * Supplies a default stopService for CompatServiceLauncher implementations, stopping the service
 * component built from the context and class.
 */
package com.daltedex;

import android.content.Context;
import android.content.Intent;

public abstract class AbstractServiceLauncher implements CompatServiceLauncher {
    @Override
    public void stopService(Context context, Class<? extends CompatService> cls) {
        context.stopService(new Intent(context, cls));
    }
}
