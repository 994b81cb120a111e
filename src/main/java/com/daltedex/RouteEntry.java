/*
 * Immutable pair of a path and the activity class it opens, kept in RouteTable's list.
 */
package com.daltedex;

import android.app.Activity;

/**
 * A path that {@link UriRouter} routes to an activity.
 */
public class RouteEntry {
    private final String path;
    private final Class<? extends Activity> activityClass;

    /**
     * Neither argument is checked, so a null is stored as given.
     */
    public RouteEntry(String path, Class<? extends Activity> activityClass) {
        this.path = path;
        this.activityClass = activityClass;
    }

    public String getPath() {
        return path;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
