/*
 * Gives code that needs an Android Context a single way to obtain one.
 */
package com.daltedex;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
