/*
 * A splash material shown inside a given parent, reporting to a listener.
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashMaterial extends IMaterial {

    void showSplash(Activity activity, ViewGroup parent, ISplashListener listener);
}
