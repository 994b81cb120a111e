/*
 * Collects usage events as JSON entries in memory and sends them in batches to the bbase server.
 * record keeps an entry and also passes the event to bbase's tracker, while recordNoFireBase only
 * keeps the entry. send takes every entry at once and posts the batch on one background thread.
 * When the post fails, the batch goes back to the front, so event order survives the retry.
 */
package com.daltedex.business.func.noah.usage

import com.daltedex.business.bbase
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * bbase's usage records. record also hands the event to bbase's trackers, recordNoFireBase keeps
 * it to the records. send posts the records to the bbase server and keeps them when that fails.
 */
class UsageManager internal constructor() {

    /**
     * Every read and change synchronizes on this list, since both the callers and the executor's
     * failure path write to it.
     */
    private val records = ArrayList<JSONObject>()
    /**
     * A single thread, so posts run one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun record(key: String) = record(key, null)

    fun record(key: String, params: Map<String, *>?) {
        recordNoFireBase(key, params)
        bbase.tracker.track(key, params)
    }

    fun recordNoFireBase(key: String, value: String) = recordNoFireBase(key, mapOf("value" to value))

    fun recordNoFireBase(key: String, params: Map<String, *>?) {
        val values = JSONObject()
        // Numbers, booleans and null are stored as they are; any other value, such as a nested
        // map, is stored as its toString text.
        params?.forEach { (name, value) ->
            values.put(name, if (value == null || value is Number || value is Boolean) value else value.toString())
        }
        val entry = JSONObject().put("key", key).put("time", System.currentTimeMillis()).put("params", values)
        synchronized(records) { records.add(entry) }
    }

    fun recordADShown(space: Int, impressionId: String?, extra: Map<String, *>?) = recordAD(AD_SHOWN, space, impressionId, extra)

    fun recordADClick(space: Int, impressionId: String?, extra: Map<String, *>?) = recordAD(AD_CLICK, space, impressionId, extra)

    fun recordADClose(space: Int, impressionId: String?, extra: Map<String, *>?) = recordAD(AD_CLOSE, space, impressionId, extra)

    private fun recordAD(key: String, space: Int, impressionId: String?, extra: Map<String, *>?) =
        record(key, (extra ?: emptyMap<String, Any>()) + mapOf("ad_space" to space, "impression_id" to impressionId))

    fun send() {
        // Copying and clearing under one lock puts an entry recorded meanwhile either in this
        // batch or in the next.
        val batch = synchronized(records) { ArrayList(records).also { records.clear() } }
        if (batch.isEmpty()) {
            return
        }
        executor.execute {
            if (!post(batch)) {
                // Index 0 puts the failed batch ahead of entries recorded since, so it goes out
                // first on the next send.
                synchronized(records) { records.addAll(0, batch) }
            }
        }
    }

    private fun post(batch: List<JSONObject>): Boolean {
        val address = bbase.ibc().getServerAddress()
        // A blank address counts as a failed post, so the batch is kept.
        if (address.isBlank()) {
            return false
        }
        return try {
            val body = JSONObject()
                .put("package", bbase.app().packageName)
                .put("channel", bbase.getChannelCode())
                .put("token", bbase.getToken())
                .put("records", JSONArray(batch))
                .toString().toByteArray()
            val connection = URL(URL(address), USAGE_PATH).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            connection.disconnect()
            // Only a 2xx status counts as sent; a 500, for example, keeps the batch.
            code in 200..299
        } catch (e: Exception) {
            bbase.loge("usage not sent: $e")
            false
        }
    }

    companion object {
        const val USAGE_PATH = "usage"
        const val AD_SHOWN = "AD_SHOWN"
        const val AD_CLICK = "AD_CLICK"
        const val AD_CLOSE = "AD_CLOSE"
    }
}
