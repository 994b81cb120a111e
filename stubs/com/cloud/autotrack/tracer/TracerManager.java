// Stand-in for the autotrack SDK's TracerManager (com.cloud.autotrack.tracer), which no registry here
// serves: it holds the application that it is started with and whether it traces several processes.
package com.cloud.autotrack.tracer;

import android.app.Application;
import android.content.Context;

public class TracerManager {

    private static final TracerManager instance = new TracerManager();
    private static Application application;
    private static boolean multiProcess;

    public static TracerManager getInstance() {
        return instance;
    }

    public static void init(Application app, boolean tracesSeveralProcesses) {
        application = app;
        multiProcess = tracesSeveralProcesses;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    public Context getContext() {
        return application;
    }
}
