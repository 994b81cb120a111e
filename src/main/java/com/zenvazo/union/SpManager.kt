/*
 * Wraps the private "zenvazo_sp" preferences file with boolean reads and apply() writes, which go
 * to disk asynchronously. Each getInstance call builds a new wrapper over bbase's application
 * context.
 */
package com.zenvazo.union

import android.content.Context
import com.daltedex.business.BBaseCore

/**
 * The game's own switches, kept in the app's preferences.
 */
class SpManager private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("zenvazo_sp", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(): SpManager = SpManager(BBaseCore.app())
    }
}
