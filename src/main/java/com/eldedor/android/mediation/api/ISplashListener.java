/*
 * Receives a splash's events; CarrackManager also calls onError when loading fails.
 */
package com.eldedor.android.mediation.api;

public interface ISplashListener {

    void onPresent();

    void onSkipOrFinish();

    void onClick();

    void onError();
}
