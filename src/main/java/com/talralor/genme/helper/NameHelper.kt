/*
 * Builds file names as genme_ followed by the current time to the millisecond, with .mp4 appended
 * for videos; calls within the same millisecond produce the same name.
 */
package com.talralor.genme.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object NameHelper {
    private val timeFormat by lazy {
        SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)
    }

    fun buildBaseName(): String {
        val time = timeFormat.format(Date(System.currentTimeMillis()))
        return "genme_${time}"
    }

    fun buildVideoFileName(): String {
        return buildBaseName() + ".mp4"
    }
}
