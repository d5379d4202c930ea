package com.renvozo.aigckit.ext

import android.util.Log

/**
 * The AIGC kit's trace of task steps (upload, poll, download, retry).
 */
object AigcLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d("aigcKit_$tag", msg)
    }
}
