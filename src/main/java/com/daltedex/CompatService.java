package com.daltedex;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * A service that {@link CompatServiceManager} binds instead of starting. Each intent sent through
 * the binder reaches onStartCommand on the main thread, as a started service's intents do.
 */
public abstract class CompatService extends Service {

    /**
     * Bound to the main looper, so onStartCommand runs on the main thread and not on a binder
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only inside runnables posted to the main thread, so it needs no lock.
     */
    private int lastStartId;

    private final IRemoteService.RemoteStub binder = new IRemoteService.RemoteStub() {
        @Override
        public void sendIntent(final Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // startId counts up from 1 for each service instance; flags are always 0.
                    onStartCommand(intent, 0, ++lastStartId);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
