package com.daltedex;

import android.content.Context;

import com.daltedex.tark.privacy.listener.PrivacyListener;

/**
 * Contract for a consent component: it is initialised, attached to a Context with an optional
 * listener, queried for its state, and hands out a PrivacyReporter for a given app key.
 */
public interface PrivacyManager {

    void init();

    void attach(Context activity);

    void attachListener(Context activity, PrivacyListener listener);

    boolean isEnabled();

    boolean isAvailable();

    boolean isConsentGiven();

    PrivacyReporter getReporter(String appKey);
}
