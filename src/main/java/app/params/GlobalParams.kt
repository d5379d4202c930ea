/*
 * Keeps insertion-ordered string parameters with a cap on their count, shortening keys and values
 * that run too long. It caches their JSON form for toString. putValues calls putParam for each
 * entry and refreshes the cache once at the end, and removeKeys refreshes it the same way. A
 * direct putParam call leaves the cache as it was.
 */
package app.params

import android.content.ContentValues
import app.device.JsonWrapper
import org.json.JSONObject
import teemo.report.AbLog

class GlobalParams(private val persistent: Boolean = true, private val maxCount: Int = 10) {
    private val storage = LinkedHashMap<String, String>(10)
    /**
     * Refreshed only when persistent is true; otherwise toString keeps returning "{}".
     */
    private var cachedJson = "{}"

    private fun refreshJson() {
        if (!persistent) return
        cachedJson = this.toJson()
    }

    fun putValues(contentValues: ContentValues): Int {
        var needUpdateJson = 0
        // once the limit is hit, no further new keys are accepted in this call
        var flag = true
        for ((key, value) in contentValues.valueSet()) {
            val valueStr = value.toString()
            // Once the map holds maxCount entries, flag stays false for the rest of the batch.
            // Existing keys can still be updated or removed, but new keys are dropped. For
            // example, with 10 stored and maxCount 10, a new key is skipped.
            if (storage.size >= maxCount) {
                AbLog.logFormat("AppGlobalParams", "Global params' count exceeded %d, new won't be added", maxCount)
                flag = false
            }
            if (putParam(flag, key, valueStr) > 0) {
                needUpdateJson++
            }
        }
        if (needUpdateJson > 0) {
            refreshJson()
        }
        return needUpdateJson
    }

    fun putParam(flag: Boolean, key: String, value: String): Int {
        var key = key
        var value = value
        var needUpdateJson = 0
        // Keys and values longer than 100 characters are cut to their first 100. A shortened key
        // can match an existing key and overwrite it.
        if (key.length > PARAM_VALUE_MAX_LENGTH_USAGE) {
            AbLog.logFormat("AppGlobalParams", "Key length exceeded %d", PARAM_VALUE_MAX_LENGTH_USAGE)
            key = key.substring(0, PARAM_VALUE_MAX_LENGTH_USAGE)
        }
        if (value.length > PARAM_VALUE_MAX_LENGTH_USAGE) {
            AbLog.logFormat(
                "AppGlobalParams",
                "value length exceeded %d",
                PARAM_VALUE_MAX_LENGTH_USAGE
            )
            value = value.substring(0, PARAM_VALUE_MAX_LENGTH_USAGE)
        }
        // An empty value removes the key and counts as a change, even when the key was absent.
        if (value.isEmpty()) {
            storage.remove(key)
            needUpdateJson++
        } else if (flag || storage.containsKey(key)) {
            storage[key] = value
            needUpdateJson++
        }
        return needUpdateJson
    }

    fun removeKeys(paramNames: Array<String?>?): Int {
        var needUpdateJson = 0
        if (!paramNames.isNullOrEmpty()) {
            for (k in paramNames) {
                if (k != null && storage.remove(k) != null) {
                    needUpdateJson++
                }
            }
            if (needUpdateJson > 0) {
                refreshJson()
            }
        }
        return needUpdateJson
    }

    override fun toString(): String {
        return cachedJson
    }

    fun toJson(): String {
        val res = JsonWrapper.wrap(JSONObject())
        //so we have a limited size
        var cnt = 0

        for (e in storage.entries) {
            res.put(e.key, e.value)
            // Stops after maxCount entries have been written.
            if (++cnt >= maxCount)
                break
        }

        return res.get().toString()
    }

    val map: Map<String, String>
        get() = storage

    companion object {
        private const val PARAM_VALUE_MAX_LENGTH_USAGE = 100
    }
}
