/*
 * Describes one dispatched URL with a time-to-live in seconds and a prefix. parse validates the
 * URL syntax and stamps updateTime with the parse time in milliseconds, and isOutOfDate measures
 * the TTL from that stamp.
 */
package com.renvozo.chaos.dispatcher.bean

import androidx.annotation.Keep
import logging.Logger
import org.json.JSONObject
import java.io.Serializable
import java.net.URI

@Keep
class UrlBean : Serializable {
    var url: String? = null
    var ttl = 0
    var updateTime: String? = null
    var url_prefix: String? = null

    constructor()

    constructor(url: String, ttl: Int, urlPrefix: String, updateTime: String) {
        this.url = url
        this.ttl = ttl
        this.url_prefix = urlPrefix
        this.updateTime = updateTime
    }

    /**
     * An entry is expired once updateTime plus ttl seconds lies in the past. For example,
     * updateTime "1000" with ttl 60 expires after 61000 ms.
     */
    fun isOutOfDate(): Boolean {
        // A null updateTime counts as 0, so any ordinary TTL has already elapsed.
        val update = updateTime?.toLong() ?: 0L
        // Converting to Long before multiplying keeps a large ttl from overflowing Int. For
        // example, 3000000 × 1000 exceeds Int's maximum.
        val duration: Long = ttl.toLong() * 1000L
        return (update + duration) < System.currentTimeMillis()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(FIELD_URL)
        sb.append(" = ")
        sb.append(url)
        sb.append(" , ")
        sb.append(FIELD_TTL)
        sb.append(" = ")
        sb.append(ttl)
        sb.append("  , ")
        sb.append("updateTime")
        sb.append(" = ")
        sb.append(updateTime)
        sb.append(" , ")
        sb.append("outOfDate")
        sb.append(" ")
        // The result depends on the current clock, so the same bean can print differently over
        // time.
        sb.append(isOutOfDate())
        sb.append(" , ")
        sb.append(FIELD_URL_PREFIX)
        sb.append(" ")
        sb.append(url_prefix)
        return sb.toString()
    }

    companion object {
        private const val FIELD_URL = "url"
        private const val FIELD_TTL = "ttl"
        private const val FIELD_URL_PREFIX = "url_prefix"

        /**
         * 解析URL段
         */
        fun parse(jsonObject: JSONObject): UrlBean? {
            val url = jsonObject.optString(FIELD_URL)
            // optString returns "" for a missing key, so this branch also runs when the url is
            // absent.
            if (url != null) {
                val realUrl = url.trim()
                try {
                    // Used only for validation: a syntax error throws, gets logged, and ends in
                    // null. An empty string passes this check.
                    URI.create(realUrl)

                    val ttl = jsonObject.optInt(FIELD_TTL)
                    val url_prefix = jsonObject.optString(FIELD_URL_PREFIX)
                    // The TTL clock starts when the entry is parsed, not at any time given in the
                    // JSON.
                    val updateTime = System.currentTimeMillis().toString()

                    return UrlBean(realUrl, ttl, url_prefix, updateTime)
                } catch (e: Throwable) {
                    Logger.error("parse gslb result error:" + e.message)
                }
            }

            return null
        }
    }
}
