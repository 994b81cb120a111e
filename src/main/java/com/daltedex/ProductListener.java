/*
 * Callback that AppWallManager fires with the loaded product, or with null when loading failed.
 */
package com.daltedex;

import com.solnetec.aw.bean.Product;

public interface ProductListener {
    void onProductLoaded(Product product);
}
