/*
 * Runs one source's load for MediationManager's Request. load posts requestMediation and, if the
 * subclass supports it, a timeout onto the subclass's looper, and whichever of success, failure,
 * exception or timeout comes first is passed to the Callback. The done flag, read and set under
 * the object's lock, is what drops every later outcome. A subclass implements the network request
 * and reports back through onLoadSucceed or onLoadFailed.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * One load of a material from one source of an ad space. requestMediation runs on getLooper() and
 * ends with onLoadSucceed or onLoadFailed; only the first of those counts.
 */
public abstract class LoadImpl {
    /**
     * Codes this class reports itself: -2 when the timeout fires before a result, -1 when
     * requestMediation throws.
     */
    public static final int ERROR_TIMEOUT = -2;
    public static final int ERROR_EXCEPTION = -1;

    /**
     * Index of this source in its space's source list, as MediationManager's Request passes it.
     */
    protected final int mOuterGroupIndex;
    protected final String mPlacement;
    protected final IMaterialLoaderType mMaterialLoaderType;
    /**
     * Set by load and used by recordErrorCode; it stays 0 until load runs.
     */
    private int space;
    private Callback callback;
    /**
     * False until the first result; finish sets it so only that first result reaches the callback.
     */
    private boolean done;

    public LoadImpl(int outerGroupIndex, String placement, IMaterialLoaderType materialLoaderType) {
        mOuterGroupIndex = outerGroupIndex;
        mPlacement = placement;
        mMaterialLoaderType = materialLoaderType;
    }

    public abstract Looper getLooper();

    public abstract int getSSPId();

    public abstract void requestMediation(Context context, int req);

    public abstract boolean supportEcpmUpdate();

    public abstract boolean supportTimeOut();

    public abstract void onTimeOut();

    public abstract long getMaxTimeOutTime();

    public int getOuterGroupIndex() {
        return mOuterGroupIndex;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public IMaterialLoaderType getMaterialLoaderType() {
        return mMaterialLoaderType;
    }

    /** Starts the load for an ad space; req counts the loads of the mediation layer. */
    public void load(final Context context, int space, final int req, Callback callback) {
        this.space = space;
        this.callback = callback;
        // Both runnables go to the same looper, so the timeout cannot run while requestMediation
        // is still running on it.
        Handler handler = new Handler(getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestMediation(context, req);
                } catch (Exception e) {
                    // Only an exception thrown during requestMediation's own call is caught here;
                    // its text becomes the message.
                    onLoadFailed(ERROR_EXCEPTION, e.toString());
                }
            }
        });
        if (supportTimeOut()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isDone and the later finish take the lock separately, so if a result slips
                    // in between, finish still makes the timeout's onLoadFailed a no-op, though
                    // onTimeOut has already run.
                    if (!isDone()) {
                        onTimeOut();
                        onLoadFailed(ERROR_TIMEOUT, "timeout");
                    }
                }
            }, getMaxTimeOutTime());
        }
    }

    private synchronized boolean isDone() {
        return done;
    }

    /**
     * Returns true to the first caller only; for example success then timeout gives true, then
     * false, so only onLoaded is called.
     */
    private synchronized boolean finish() {
        boolean first = !done;
        done = true;
        return first;
    }

    protected void onLoadSucceed(IMaterial material) {
        if (finish()) {
            // The callback is the one load stored; MediationManager's Request caches the material
            // here.
            callback.onLoaded(this, material);
        }
    }

    protected void onLoadFailed(int errorCode, String message) {
        if (finish()) {
            // On a Request this moves on to the space's next source.
            callback.onFailed(this, errorCode, message);
        }
    }

    /**
     * Records under the space given to load, and also makes this code the space's last error in
     * MediationManager.
     */
    protected void recordErrorCode(String key, int errorCode, String message) {
        MediationManager.getInstance().recordError(space, key, errorCode, message);
    }

    /**
     * Implemented by MediationManager's Request; per load, at most one of these is called, at most
     * once.
     */
    public interface Callback {
        void onLoaded(LoadImpl loadImpl, IMaterial material);

        void onFailed(LoadImpl loadImpl, int errorCode, String message);
    }
}
