package com.talralor.genme.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/** Names for the pictures the app writes. */
object ImageFileUtils {
    private val counter = AtomicInteger()

    /** A new jpg file name from the current time, unique within the process. */
    @JvmStatic
    fun getFastPicName(): String {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        return "GenMe_${time}_${counter.incrementAndGet()}.jpg"
    }
}
