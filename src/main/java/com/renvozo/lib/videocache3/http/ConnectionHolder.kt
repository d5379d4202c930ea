/*
 * Holds an open call and its response for one exact byte range, so a later reader of that same
 * range can take them over, or release() closes the response.
 */
package com.renvozo.lib.videocache3.http

import okhttp3.Call
import okhttp3.Response

class ConnectionHolder(
        private var call: Call?,
        private var response: Response?,
        private val rangeStart: Long,
        private val rangeEnd: Long
) {

    @Synchronized
    fun release() {
        response?.close()
        call = null
        response = null
    }

    @Synchronized
    fun takeMatching(start: Long, end: Long): Pair<Call, Response>? {
        val c = call
        val resp = response
        // A match clears both fields, so ownership passes at most once and later calls return
        // null.
        return if (resp == null || c == null || start != rangeStart || end != rangeEnd) {
            null
        } else {
            call = null
            response = null
            c to resp
        }
    }
}
