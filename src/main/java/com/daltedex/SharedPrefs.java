/*
 * Wraps one named SharedPreferences file in typed getters and setters that swallow exceptions. The
 * preferences object is fetched from Analytics.appContext on first use and cached. Until that
 * context is set, every read returns the caller's default and every write is dropped. The
 * one-argument getters default to false, 0, 0L, 0.0F or an empty string. Writes use apply, so they
 * are committed asynchronously.
 */
package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.StringDecoder;

public class SharedPrefs {
    /**
     * Cached after the first successful lookup; stays null while Analytics.appContext is null.
     */
    private SharedPreferences preferences;
    private String prefsName;
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_USER_ID = StringDecoder.decode("");
    public static final String KEY_TOKEN = StringDecoder.decode("");
    public static final String KEY_LAST_SYNC = StringDecoder.decode("");
    public static final String KEY_ENABLED = StringDecoder.decode("");
    public static final String KEY_COUNT = StringDecoder.decode("");
    public static final String KEY_NAME = StringDecoder.decode("");

    /**
     * Only stores the name; storage is first opened on the first read or write.
     */
    public SharedPrefs(String prefsName) {
        this.prefsName = prefsName;
    }

    public boolean getBoolean(String key) {
        return this.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return this.getFloat(key, 0.0F);
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public long getLong(String key) {
        return this.getLong(key, 0L);
    }

    /**
     * Returns an empty string, not null, when the key is absent or storage is unavailable.
     */
    public String getString(String key) {
        return this.getString(key, "");
    }

    /**
     * Removal is silently skipped when storage is unavailable or the edit throws.
     */
    public void remove(String key) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().remove(key).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A failed lookup leaves the field null rather than caching
     * the failure, so the next call tries again.
     */
    private SharedPreferences getPrefs() {
        if(this.preferences == null) {
            try {
                if(Analytics.appContext != null) {
                    this.preferences = Analytics.appContext.getSharedPreferences(this.prefsName, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.preferences;
    }

    /**
     * Each put opens and applies its own editor, so writing several keys means one apply per key.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().putBoolean(key, value).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    public void putFloat(String key, float value) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().putFloat(key, value).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().putInt(key, value).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Reading a key stored with another type makes SharedPreferences throw ClassCastException; the
     * catch turns that into the default.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                return prefs.getBoolean(key, defaultVal);
            } catch (Exception e) {
                ;
            }
        }

        return defaultVal;
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().putLong(key, value).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Same fallback as the other typed reads: no storage, a missing key or a type mismatch all
     * give defaultVal.
     */
    public float getFloat(String key, float defaultVal) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                return prefs.getFloat(key, defaultVal);
            } catch (Exception e) {
                ;
            }
        }

        return defaultVal;
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                prefs.edit().putString(key, value).apply();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * For example, a key written with putString and read here returns defaultVal instead of
     * failing.
     */
    public int getInt(String key, int defaultVal) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                return prefs.getInt(key, defaultVal);
            } catch (Exception e) {
                ;
            }
        }

        return defaultVal;
    }

    /**
     * Falls back the same way; a value stored with putInt is not widened to long and gives
     * defaultVal.
     */
    public long getLong(String key, long defaultVal) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                return prefs.getLong(key, defaultVal);
            } catch (Exception e) {
                ;
            }
        }

        return defaultVal;
    }

    /**
     * A stored null is returned as null; only a missing key, missing storage or a type mismatch
     * gives defaultVal.
     */
    public String getString(String key, String defaultVal) {
        SharedPreferences prefs = this.getPrefs();
        if(prefs != null) {
            try {
                return prefs.getString(key, defaultVal);
            } catch (Exception e) {
                ;
            }
        }

        return defaultVal;
    }
}
