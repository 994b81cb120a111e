package com.daltedex;

/**
 * A bbase module that the module host hands to the {@link ModuleController}.
 */
public class ModuleInfo {
    /**
     * Only the name is kept, as given, null included.
     */
    private final String name;

    public ModuleInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
