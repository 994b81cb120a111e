package com.daltedex.business.func.apptracer

import android.app.Application

/**
 * bbase's tracer module: starts the autotrack tracer for the app's main process.
 */
class TracerManager internal constructor() {

    fun init(app: Application) {
        // Runs from core.init, before the other modules start.
        com.cloud.autotrack.tracer.TracerManager.init(app, false)
    }
}
