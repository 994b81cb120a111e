/*
 * Single-instance KeyValueStore backed by one SharedPrefs file whose name comes from
 * StringDecoder. A fixed name key holds the string value, and a fixed threshold key holds the
 * float, which defaults to EPSILON. Long values go under caller-supplied keys that prefixKey
 * prefixes with KEY_PREFIX, so they stay apart from the fixed keys.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class SettingsStore implements KeyValueStore {
    private static volatile SettingsStore instance;

    private SettingsStore() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create a single
     * instance.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }


    /**
     * Public and non-final: changing it changes the default that getFloat returns when no
     * threshold is stored.
     */
    public static float EPSILON = 0.0001f;

    private static final String KEY_ID = StringDecoder.decode("");
    private static final String KEY_NAME = StringDecoder.decode("");
    private static final String KEY_THRESHOLD = StringDecoder.decode("");
    private static final String KEY_PREFIX = StringDecoder.decode("");
    private SharedPrefs storage = new SharedPrefs(StringDecoder.decode(""));

    @Override
    public String getString() {

        // Returns an empty string when no name has been stored.
        return storage.getString(KEY_NAME, "");
    }

    @Override
    public float getFloat() {
        return storage.getFloat(KEY_THRESHOLD, EPSILON);
    }

    @Override
    public void putFloat(float value) {
        storage.putFloat(KEY_THRESHOLD, value);
    }

    @Override
    public long getLong(String key) {
        // Returns 0 when nothing is stored under the prefixed key; putLong and getLong must use
        // the same unprefixed key.
        return storage.getLong(prefixKey(key), 0L);
    }

    @Override
    public void putLong(String key, long value) {
        storage.putLong(prefixKey(key), value);
    }

    @Override
    public void putString(String name) {
        storage.putString(KEY_NAME, name);

    }

    private String prefixKey(String key) {
        return KEY_PREFIX + key;
    }

}
