/*
 * Wraps each stat as a one-entry map under "value" and records it in bbase's usage records under
 * the key.
 */
package com.daltedex;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the app wall's stats in bbase's usage records.
 */
public class StatsRecorder {
    private static final StatsRecorder instance = new StatsRecorder();

    public static StatsRecorder getInstance() {
        return instance;
    }

    public void record(String key, String value) {
        // A fresh HashMap for each call; a null value is still stored as the entry.
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        bbase.usage().record(key, params);
    }
}
