/*
 * Turns on a local debug switch only when a given package is installed and its first signing
 * certificate hashes to an expected value. Per-app debug state is read and written as rows of a
 * content provider at a decoded URI. syncDebugState re-checks the package without cache, applies
 * the queried debug flag to bbase, and registers an observer so that later provider changes apply
 * it again. queryDebugState and saveDebugState both call isDebugPackage first, which stores its
 * answer in cachedDebug. queryDebugState also stores the row it reads in cachedState.
 */
package com.daltedex.business.func.debug

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.daltedex.business.StringDecoder
import com.daltedex.business.bbase

import java.security.MessageDigest
import java.util.Locale

object LocalDebugMode {

    private val expectedSignature =
        StringDecoder.decode("")

    private val packageColumn = StringDecoder.decode("")

    private val debugColumn = StringDecoder.decode("")

    private val enabledColumn = StringDecoder.decode("")

    private val extraColumn = StringDecoder.decode("")

    /**
     * isDebugPackage reads this name, and isDebugIntent falls back to it. Changing it after
     * cachedDebug is set only takes effect on a later check with useCache false.
     */
    var debugPackageName = StringDecoder.decode("")

    /**
     * One provider row. query turns the debug and enabled integers into true only when they equal
     * 1.
     */
    data class DebugState(val packageName: String,
                          val debug: Boolean,
                          val enabled: Boolean,
                          val extra: String?)

    /**
     * Lazy, so the URI is parsed once, on first use through contentUri.
     */
    private val contentUriLazy = lazy {
        return@lazy Uri.parse(StringDecoder.decode(""))
    }

    @JvmStatic
    fun syncDebugState(context: Context) {
        // Passing false forces a fresh package check and refreshes cachedDebug. On failure no
        // state is read and no observer is registered.
        if (!isDebugPackage(context, false)) return
        // sync skips cachedState, so each change notification reads a fresh row. A null result
        // leaves bbase's debug flag unchanged.
        val sync = {
            queryDebugState(context, false)?.let {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("")+"$it")
                bbase.setDebug(it.debug)
            }
        }
        try {
            sync()
            // notifyForDescendants is true, so changes under the URI also fire. Handler() uses the
            // calling thread's Looper; if that thread has none the constructor throws, the catch
            // logs it, and the first sync has already run.
            context.contentResolver.registerContentObserver(contentUri, true, object: ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean) {
                    sync()
                }
            })
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private var cachedDebug: Boolean? = null

    // The debug package only counts when it is installed and signed with the expected certificate.
    private fun isDebugPackage(context: Context, useCache: Boolean = true): Boolean {
        // Once set, even a false answer is returned until a call with useCache false.
        if (useCache && cachedDebug != null) {
            return cachedDebug!!
        }
        var result = false
        try {
            val packageInfo = context.packageManager.getPackageInfo(debugPackageName, 0)
            // result ends up true only when the package is found and matchesSignature is true. A
            // missing package throws into the empty catch, so false is cached.
            result = packageInfo?.packageName?.let {
                return@let matchesSignature(context, it).apply {
                    if (this) result = true
                }
            } == true
        } catch (throwable: Throwable) {

        }
        cachedDebug = result
        return result
    }

    @JvmStatic
    fun getSignatureHash(context: Context, packageName: String): String? {
        try {
            val sig = context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES).signatures
            // Only the first signing certificate is hashed; any further signers are ignored.
            val cert = sig[0].toByteArray()
            val md = MessageDigest.getInstance(StringDecoder.decode(""))
            val publicKey = md.digest(cert)
            val hexString = StringBuilder()
            for (i in publicKey.indices) {
                // Masking with 0xFF stops a negative byte from sign-extending, so -1 becomes FF
                // and not FFFFFFFF. Locale.US keeps the upper-casing the same on every device
                // locale.
                var appendString = Integer.toHexString(0xFF and publicKey[i].toInt())
                        .toUpperCase(Locale.US)
                // A decoded filler goes before single-character hex values, and a decoded
                // separator goes between bytes but not after the last.
                if (appendString.length == 1)
                    hexString.append(StringDecoder.decode(""))
                hexString.append(appendString)
                if (i != publicKey.size - 1)
                    hexString.append(StringDecoder.decode(""))
            }
            return hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any failure, such as a missing package or an unknown digest algorithm, yields null.
        return null
    }

    private fun matchesSignature(context: Context, packageName: String): Boolean {
        return expectedSignature == getSignatureHash(context, packageName)
    }

    private var cachedState: DebugState? = null

    @JvmStatic
    fun queryDebugState(context: Context, useCache: Boolean = true): DebugState? {
        // The package check runs before the state cache, so a failed check returns null even when
        // cachedState is set.
        if (!isDebugPackage(context)) {
            return null
        }
        if (useCache && cachedState != null) {
            return cachedState
        }
        try {
            // The single selection argument is this app's own package name; only the first
            // matching row is read.
            context.contentResolver.query(contentUri, null,
                    StringDecoder.decode(""), arrayOf(context.packageName), null)?.use {
                if (it.count <= 0) {
                    // An empty result leaves cachedState as it was.
                    return null
                }
                it.moveToFirst()
                return DebugState(
                        it.getString(it.getColumnIndex(packageColumn)),
                        it.getInt(it.getColumnIndex(debugColumn)) == 1,
                        it.getInt(it.getColumnIndex(enabledColumn)) == 1,
                        it.getString(it.getColumnIndex(extraColumn))
                ).also {
                    cachedState = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    @JvmStatic
    fun saveDebugState(context: Context, debugState: DebugState) {
        if (!isDebugPackage(context)) {
            return
        }
        // If the query returns a null cursor, exist stays null and the row is inserted. A query
        // exception aborts the save entirely.
        var exist: Boolean? = null
        try {
            context.contentResolver.query(contentUri, null,
                    StringDecoder.decode(""), arrayOf(debugState.packageName), null)?.use {
                exist = it.count > 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            ContentValues().apply {
                put(packageColumn, debugState.packageName)
                put(debugColumn, debugState.debug)
                put(enabledColumn, debugState.enabled)
                put(extraColumn, debugState.extra)
            }.also {
                // The row is updated when it exists and inserted otherwise, both keyed by
                // debugState.packageName. cachedState is not changed, so a cached query can still
                // return the earlier state.
                if (exist == true) {
                    context.contentResolver.update(contentUri, it, StringDecoder.decode(""), arrayOf(debugState.packageName))
                } else {
                    context.contentResolver.insert(contentUri, it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isDebugIntent(context: Context, intent: Intent): Boolean {
        // An empty or missing extra falls back to debugPackageName. This check bypasses
        // cachedDebug, and an absent package fails because its hash is null.
        val packageName = intent.getStringExtra(StringDecoder.decode("")).let {
            if (TextUtils.isEmpty(it)) {
                debugPackageName
            } else {
                it
            }
        }
        return matchesSignature(context, packageName!!)
    }

    /**
     * Every provider call goes through this accessor, so they all share the single parsed URI.
     */
    private val contentUri: Uri get() = contentUriLazy.value

}
