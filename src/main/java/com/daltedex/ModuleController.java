/*
 * Contract for a module controller: it takes module items and a callback, and has init, test and
 * destroy calls.
 */
package com.daltedex;

import java.util.List;

public interface ModuleController {
    void setItems(List<ModuleInfo> items);
    void setCallback(ModuleCallback callback);
    void init();
    void doTest();
    void destroy();
}
