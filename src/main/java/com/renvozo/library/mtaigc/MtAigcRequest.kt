/*
 * Bundles a task's input resources, type and parameter strings, plus mutable extras such as bizId,
 * URLs, a JSON body and headers; cacheKey is a hash of the inputs.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.resource.AigcResourceBase
import logging.CacheKeyUtil
import org.json.JSONObject

open class MtAigcRequest(
    val aigcResources: Array<AigcResourceBase>,
    val tokenType: String,
    val taskType: String,
    val task: String,
    val aigcParams: String,
    val extraParams: String?
) {
    var bizId: String? = null
    var callbackUrl: String? = null
    val requestId: String? = null
    val priority: Int = 0
    var sourceUrl: String? = null

    val jsonParams: JSONObject = JSONObject()
    val headers = mutableMapOf<String, String>()

    private var enabled = true

    /**
     * Example: one resource with key k gives "k#{json}#tokenType#taskType#task#aigcParams" before
     * hashing, with null JSON as an empty segment; extraParams and the mutable extras are left
     * out, and lazy fixes the key at first read.
     */
    private val cacheKeyLazy = lazy {
        val sb = StringBuilder()
        aigcResources.forEach {
            sb.append(it.cacheKey)
            sb.append("#")
            sb.append(it.json?.toString() ?: "")
            sb.append("#")
        }
        val key = sb.append(tokenType).append("#")
            .append(taskType).append("#")
            .append(task).append("#")
            .append(aigcParams)
            .toString()
        CacheKeyUtil.hash(key)
    }

    fun isEnabled(): Boolean = enabled

    private fun getCacheKeyLazy() = cacheKeyLazy.value

    open val cacheKey: String get() = getCacheKeyLazy()
}
