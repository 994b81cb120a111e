/*
 * Keeps one lazily created instance that stores the module item list and callback given to it.
 * Each register call hands that instance to bbase.moduleHost. Its init, doTest and destroy bodies
 * are empty.
 */
package com.daltedex;

import com.daltedex.business.bbase;

import java.util.List;

public class ModuleControllerImpl implements ModuleController{

    static ModuleControllerImpl instance;
    public static final Object LOCK = new Object();

    private ModuleCallback callback;
    private List<ModuleInfo> items;

    private ModuleControllerImpl() {}

    public static void register() {
        // Double-checked creation under LOCK, so concurrent register calls create a single
        // instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ModuleControllerImpl();
                }
            }
        }
       // Runs on every register call, so the host receives the same instance again each time.
       bbase.moduleHost.setModuleController(instance);
    }

    @Override
    public void setItems(List<ModuleInfo> items) {
        this.items = items;
    }

    @Override
    public void setCallback(ModuleCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private accessors let same-package code read what the host set.
     */
    ModuleCallback getCallback () {
        return callback;
    }

    List<ModuleInfo> getItems() {
        return items;
    }

    @Override
    public void init() {

    }

    @Override
    public void doTest() {

    }

    @Override
    public void destroy() {

    }
}
