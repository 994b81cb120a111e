package com.daltedex;

/**
 * What a {@link ModuleController} is handed to report back through; nothing reports yet.
 */
public interface ModuleCallback {
}
