/*
 * Keeps the app wall's product and account id in one process-wide instance; only code in this
 * package can change them, through set.
 */
package com.daltedex;

import com.solnetec.aw.bean.Product;

/**
 * The app wall's product and account, as {@link AppWallManager} loaded them.
 */
public class AppWallConfig {
    private static final AppWallConfig instance = new AppWallConfig();

    /**
     * Null until AppWallManager.init runs, and null again after a failed load.
     */
    private Product product;
    private String accountId;

    public static AppWallConfig getInstance() {
        return instance;
    }

    public Product getProduct() {
        return product;
    }

    public String getAccountId() {
        return accountId;
    }

    void set(Product product, String accountId) {
        this.product = product;
        this.accountId = accountId;
    }
}
