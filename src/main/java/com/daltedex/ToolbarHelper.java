/*
 * Replaces everything in a container with a single TextView that shows the app's label.
 */
package com.daltedex;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts the app's name into a toolbar's custom view container.
 */
public class ToolbarHelper {
    private static final ToolbarHelper instance = new ToolbarHelper();

    public static ToolbarHelper getInstance() {
        return instance;
    }

    public void attach(Activity activity, ViewGroup container) {
        // A null container is ignored.
        if (container == null) {
            return;
        }
        TextView label = new TextView(activity);
        // loadLabel falls back to the package name when the app has no label.
        label.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        // Clearing first keeps repeated calls from stacking labels.
        container.removeAllViews();
        container.addView(label);
    }
}
