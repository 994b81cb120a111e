/*
 * Binder interface with a single call, written by hand. The stub unmarshals an intent and hands it
 * to its own sendIntent, and the proxy marshals one across processes. Both sides share the
 * descriptor and transaction code, and write a presence flag before the intent so that null
 * survives the trip.
 */
package com.daltedex;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of {@link CompatService}: hands an intent to the service.
 */
public interface IRemoteService extends IInterface {

    void sendIntent(Intent intent) throws RemoteException;

    abstract class RemoteStub extends Binder implements IRemoteService {
        /**
         * Must match on both sides; enforceInterface rejects a parcel stamped with any other
         * token.
         */
        private static final String DESCRIPTOR = "com.daltedex.IRemoteService";
        /**
         * The one call uses the first user transaction code; any other code goes to Binder's
         * default handling.
         */
        private static final int TRANSACTION_SEND_INTENT = IBinder.FIRST_CALL_TRANSACTION;

        public RemoteStub() {
            // Registering the descriptor is what lets queryLocalInterface find this stub within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub itself for a binder of this process, else a proxy that sends through the binder.
         */
        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, calls reach the stub directly without any parceling.
            if (local instanceof IRemoteService) {
                return (IRemoteService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_SEND_INTENT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads in the proxy's write order: the flag int, then the intent only when the flag
            // is nonzero.
            sendIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
            // Marks success, so the proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendIntent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(intent != null ? 1 : 0);
                    if (intent != null) {
                        intent.writeToParcel(data, 0);
                    }
                    // Flag 0 makes the call synchronous: it waits for the reply.
                    remote.transact(TRANSACTION_SEND_INTENT, data, reply, 0);
                    // Rethrows here an exception that the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it here, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
