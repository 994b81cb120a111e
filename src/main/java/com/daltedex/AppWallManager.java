/*
 * Reads a JSON asset into AppWallConfig on each init call, then notifies every registered
 * listener. The initialized flag lets listeners that register later get the product at once. Each
 * further init reloads the asset and notifies everyone again.
 */
package com.daltedex;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solnetec.aw.bean.Product;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the app wall's product from the app's assets (appwall/product.json) and hands it to the
 * listeners; a listener that registers after the load gets it at once.
 */
public class AppWallManager {
    private static final String TAG = "AppWall";
    private static final String PRODUCT_ASSET = "appwall/product.json";
    /**
     * Copy-on-write, so listeners can register or unregister while init walks the list.
     */
    private static final List<ProductListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    public static void register(ProductListener listener) {
        // A listener already in the list is ignored, so it is added once; it is called at once
        // only if init has already finished.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (initialized) {
                listener.onProductLoaded(AppWallConfig.getInstance().getProduct());
            }
        }
    }

    public static void unregister(ProductListener listener) {
        listeners.remove(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(PRODUCT_ASSET), "UTF-8")) {
            WallData data = new Gson().fromJson(reader, WallData.class);
            // An empty asset makes Gson return null, and the resulting exception falls to the
            // catch just like a missing file.
            AppWallConfig.getInstance().set(data.product, data.accountId);
        } catch (Exception e) {
            Log.e(TAG, "no app wall product", e);
            // After a failure the product and account are null, and listeners are still notified,
            // with null.
            AppWallConfig.getInstance().set(null, null);
        }
        // Set before the loop, which walks a snapshot of the list: a listener registered meanwhile
        // is served by register instead.
        initialized = true;
        for (ProductListener listener : listeners) {
            listener.onProductLoaded(AppWallConfig.getInstance().getProduct());
        }
    }

    private static class WallData {
        String accountId;
        Product product;
    }
}
