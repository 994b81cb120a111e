/*
 * A banner added into a parent view, with resume and pause.
 */
package com.eldedor.android.mediation.api;

import android.view.ViewGroup;

/**
 * A banner.
 */
public interface IStripMaterial extends IMaterial {

    void addStrip(ViewGroup parent);

    void resume();

    void pause();
}
