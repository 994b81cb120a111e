/*
 * Settings that keeps nothing: each getter returns the default it was given and each put is
 * ignored, so written values are never read back. For example, putInt("k", 5) followed by
 * getInt("k", 1) returns 1.
 */
package com.daltedex;

public class NoopSettings implements Settings {

    @Override
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return defaultValue;
    }

    @Override
    public String getString(String key, String defValue) {
        return defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }

    @Override
    public void putInt(String key, int value) {

    }

    @Override
    public void putLong(String key, long value) {

    }

    @Override
    public void putDouble(String key, double value) {

    }

    @Override
    public void putString(String key, String value) {

    }

    @Override
    public void putBoolean(String key, boolean value) {

    }
}
