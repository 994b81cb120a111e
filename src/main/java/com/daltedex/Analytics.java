package com.daltedex;

import android.content.Context;

import com.daltedex.business.bbase;

import java.util.Map;

/**
 * Entry for the utilities' own events. bbase core init sets the application context; events go to
 * bbase's usage records.
 */
public class Analytics {

    /**
     * Stays null until set; before then the permission and provider checks return false rather
     * than fail.
     */
    public static Context appContext;

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void track(String name, Map<String, Object> params) {
        bbase.usage().record(name, params);
    }
}
