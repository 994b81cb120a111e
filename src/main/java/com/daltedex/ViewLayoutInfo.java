/*
 * Immutable pairing of a View with its bounds and window layout params. The references cannot
 * change, but the Rect and LayoutParams are returned as stored, so a change made through one
 * getter's result is seen by every holder of this object.
 */
package com.daltedex;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public class ViewLayoutInfo {

    private final View view;
    private final Rect bounds;
    private final WindowManager.LayoutParams layoutParams;

    public ViewLayoutInfo(View view, Rect bounds, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.bounds = bounds;
        this.layoutParams = layoutParams;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Rect getBounds() {
        return bounds;
    }

    public View getView() {
        return view;
    }
}
