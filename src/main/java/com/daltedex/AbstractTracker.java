/*
 * Declares what a tracker must do: start a session, record pages, named events with attributes and
 * event objects, and follow activity resume and pause.
 */
package com.daltedex;

import android.app.Activity;

import java.util.Map;

public abstract class AbstractTracker {
    public abstract void startSession();

    public abstract void trackPage(String str);

    public abstract void trackEvent(String str, Map<String, ? extends Object> map);

    public abstract void trackObject(TrackEvent trackingEvent);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);
}
