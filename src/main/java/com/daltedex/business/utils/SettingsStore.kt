/*
 * Wraps one shared preferences file for bbase's settings. Its typed getters return a fixed default
 * for a missing key, and its setters write in the background with apply.
 */
package com.daltedex.business.utils

import android.content.Context
import com.daltedex.business.bbase

/**
 * bbase's settings, kept in the app's preferences.
 */
class SettingsStore private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("bbase_settings", Context.MODE_PRIVATE)

    /**
     * Never returns null: a missing key, or one cleared by putString with null, gives an empty
     * string.
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        // Builds a new wrapper on each call; using the application context keeps an activity from
        // being held by the store.
        @JvmStatic
        fun getInstance(context: Context): SettingsStore = SettingsStore(context.applicationContext)

        @JvmStatic
        fun getInstance(): SettingsStore = getInstance(bbase.app())
    }
}
