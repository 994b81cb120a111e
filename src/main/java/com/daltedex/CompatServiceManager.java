/*
 * Starts, binds and talks to CompatService subclasses over IRemoteService, keeping one
 * ServiceBinding per component in a concurrent map. Intents sent before a connection exists are
 * queued on that binding and passed to the bind call; when onServiceConnected arrives,
 * handleConnected drains the queue through the remote stub. Disconnect or binding death nulls the
 * remote but keeps the entry and its queue, so the next send binds again. stopService removes and
 * unbinds the entry before stopping the service.
 */
package com.daltedex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CompatServiceManager extends AbstractServiceLauncher {
    private static final String TAG = "";

    /**
     * Keyed by component; an entry can exist with a null remote while a bind is pending or after a
     * disconnect.
     */
    private ConcurrentHashMap<ComponentName, ServiceBinding> connections = new ConcurrentHashMap<>();

    // Binds the service, or forwards the intent directly when it is already connected
    private void startCompatService(Context context, Class<? extends CompatService> cls, Intent pendingIntent) {
        // Using the application context here and in stopService keeps binding and unbinding on the
        // same Context, which unbindService needs to match the connection.
        context = context.getApplicationContext();
        ComponentName componentName = new ComponentName(context, cls);
        ServiceBinding serviceBinding = getConnection(componentName);
        // A live remote means no new bind: the intent, if any, goes straight to the service.
        if (serviceBinding != null && serviceBinding.getRemoteService() != null) {
            Logger.logDebug(TAG, "startCompatService failed Service has started");
            if (pendingIntent != null) {
                try {
                    IRemoteService remote = serviceBinding.getRemoteService();
                    remote.sendIntent(pendingIntent);
                } catch (RemoteException e) {
                    // On this path a failed send is only printed; the intent is not queued again.
                    e.printStackTrace();
                }
            }
            return;
        }
        Logger.logDebug(TAG, "startCompatService to bind service");
        // An existing entry is reused so all intents waiting on one component share a single queue
        // until the connection comes up.
        if (serviceBinding == null) {
            serviceBinding = new ServiceBinding();
            putConnection(componentName, serviceBinding);
        }
        // With no intent, a bare intent naming the component is used just to bind; otherwise the
        // caller's intent is both queued and used as the bind intent.
        Intent intent = pendingIntent;
        if (intent == null) {
            intent = new Intent();
            intent.setComponent(componentName);
        } else {
            serviceBinding.addPendingIntent(intent);
        }
        // The return value is ignored; delivery happens later in handleConnected when the system
        // calls back.
        context.bindService(intent, serviceBinding, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keeps the map entry and its queue, only dropping the remote, so the next send takes the bind
     * path.
     */
    private void clearConnection(ComponentName componentName) {
        ServiceBinding serviceBinding = getConnection(componentName);
        if (serviceBinding != null) {
            serviceBinding.setRemoteService(null);
        }
    }

    /**
     * Per-component connection state: the remote proxy, the queue of undelivered intents and a
     * start id that begins at 0 and changes only through setStartId.
     */
    class ServiceBinding implements ServiceConnection {
        private int startId;
        IRemoteService remoteService;
        private final ConcurrentLinkedQueue<Intent> pendingIntents;

        ServiceBinding() {
            startId = 0;
            pendingIntents = new ConcurrentLinkedQueue<>();
        }

        void setRemoteService(IRemoteService remoteService) {
            this.remoteService = remoteService;
        }

        IRemoteService getRemoteService() {
            return remoteService;
        }

        int getStartId() {
            return startId;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // Binding death is treated like a disconnect: the remote is dropped and the entry
            // kept.
            remoteService = null;
            handleDisconnected(name);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the proxy before handleConnected runs, since that method sends the queued
            // intents through it.
            this.remoteService = IRemoteService.RemoteStub.asInterface(iBinder);
            handleConnected(componentName, this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            remoteService = null;
            handleDisconnected(componentName);
        }

        void setStartId(int startId) {
            this.startId = startId;
        }

        void addPendingIntent(Intent intent) {
            pendingIntents.add(intent);
        }

        public ConcurrentLinkedQueue<Intent> getPendingIntents() {
            return pendingIntents;
        }
    }

    /**
     * Shared connection with empty callbacks used by bindService(Context, Intent); binds made
     * through it are not recorded in connections, so stopService does not unbind them.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

    };

    @Override
    public void startService(Context context, Class<? extends CompatService> cls) {
        startCompatService(context, cls, null);
    }

    @Override
    public void stopService(Context context, Class<? extends CompatService> cls) {
        // Unbinding happens before the stop request, and removing the entry first means later
        // sends start a fresh binding.
        context = context.getApplicationContext();
        removeConnection(context, new ComponentName(context, cls));
        super.stopService(context, cls);
        Logger.logDebug(TAG, "stopCompatService");
    }

    @Override
    public void bindService(Context context, Intent intent) {
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void sendIntentToService(Context context, Class<? extends CompatService> cls, Intent intent) {
        context = context.getApplicationContext();
        // The intent must name the service class explicitly; for example a component class of
        // "a.B" passes only when cls.getName() is also "a.B", and anything else is logged and
        // dropped.
        ComponentName componentName = intent.getComponent();
        if (componentName != null && cls.getName().equals(componentName.getClassName())) {
            sendCompatIntent(context, cls, intent);
            return;
        }
        Logger.logDebug(TAG, "sendIntentToCompatService failed: " + componentName + ", " + cls);
    }

    @Override
    public void startForegroundService(Context context, Intent intent) {
        // Passes straight to the platform call, which exists from API 26.
        context.startForegroundService(intent);
    }

    private void sendCompatIntent(Context context, Class<? extends CompatService> cls, Intent intent) {
        // The lookup uses the intent's component, which sendIntentToService has already checked
        // against cls.
        ServiceBinding serviceBinding = getConnection(intent.getComponent());
        if (serviceBinding != null && serviceBinding.getRemoteService() != null) {
            IRemoteService remote = serviceBinding.getRemoteService();
            try {
                remote.sendIntent(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
                // the service died before its disconnect callback: queue the intent and bind again
                serviceBinding.setRemoteService(null);
                startCompatService(context, cls, intent);
            }
        } else {
            startCompatService(context, cls, intent);
        }
    }

    // Delivers the intents queued while the service was not yet bound
    private void handleConnected(ComponentName componentName, ServiceBinding serviceBinding) {
        Logger.logDebug(TAG, "serviceConnection.onServiceConnected.begin");
        // Re-registering makes the map point to this binding even if the entry was removed or
        // replaced while the bind was pending.
        putConnection(componentName, serviceBinding);
        IRemoteService remote = serviceBinding.getRemoteService();
        // Polls until the queue is empty, so intents queued while this loop runs are also
        // delivered.
        for (;;) {
            Intent intent = serviceBinding.getPendingIntents().poll();
            if (intent == null) {
                break;
            }
            try {
                remote.sendIntent(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed intent is logged and dropped; the loop goes on with the rest.
                Logger.logError(TAG, "error lost intent " + intent);
            }
        }
        Logger.logDebug(TAG, "serviceConnection.onServiceConnected.end");
    }

    private void putConnection(ComponentName componentName, ServiceBinding serviceBinding) {
        // A null component is logged and not stored, since the map cannot hold null keys.
        if (componentName == null) {
            Logger.logError(TAG, "error putRemote name is null");
        } else {
            connections.put(componentName, serviceBinding);
        }
    }

    private ServiceBinding getConnection(ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        return connections.get(componentName);
    }

    /**
     * Removes the entry before unbinding, so a callback that arrives during the unbind finds no
     * entry.
     */
    private ServiceBinding removeConnection(Context context, ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        ServiceBinding serviceBinding = connections.remove(componentName);
        if (serviceBinding != null) {
            try {
                // Failures such as unbinding a connection that was never registered are printed
                // and swallowed.
                context.unbindService(serviceBinding);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serviceBinding;
    }

    private void handleDisconnected(ComponentName componentName) {
        Logger.logDebug(TAG, "serviceConnection.onServiceDisconnected");
        clearConnection(componentName);
    }

    /**
     * Returns null when the component is null, unknown, or known but disconnected.
     */
    private IRemoteService getRemoteService(ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        ServiceBinding serviceBinding = connections.get(componentName);
        if (serviceBinding != null) {
            return serviceBinding.getRemoteService();
        }
        return null;
    }

}
