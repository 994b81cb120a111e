package com.eldedor.android.mediation.api;

/**
 * Size of a banner, in dp.
 */
public enum StripSize {
    /**
     * The only size offered: 320 dp wide and 50 dp high.
     */
    BANNER_320_50(320, 50);

    public final int width;
    public final int height;

    StripSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
