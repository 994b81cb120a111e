/*
 * ContextProvider that always returns null, so its callers must cope without a Context.
 */
package com.daltedex;

import android.content.Context;

public class EmptyContextProvider implements ContextProvider {
    @Override
    public Context getContext() {
        return null;
    }
}
