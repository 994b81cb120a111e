package com.daltedex.business.func.umeng

import android.app.Activity

/**
 * A tracker that bbase's tracker host hands its events and the app's activities to.
 */
abstract class BaseTracker {

    /**
     * Called once, when the tracker host adds this tracker; adding the same tracker again does not
     * call it a second time.
     */
    abstract fun init()

    abstract fun onActivityStart(activity: Activity)

    abstract fun trackEvent(key: String, value: String)

    abstract fun trackEventObject(key: String, params: Map<String, Any>)

    /** The app came to the foreground. */
    abstract fun onStart()

    /** The app went to the background. */
    abstract fun onStop()
}
