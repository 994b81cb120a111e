/*
 * Typed get and put pairs by key for int, long, double, String and boolean values, each get taking
 * a fallback default.
 */
package com.daltedex;

public interface Settings {

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
