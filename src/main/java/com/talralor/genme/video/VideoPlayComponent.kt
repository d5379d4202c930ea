/*
 * Holds a main-thread Handler, created lazily on first access. It reads play options from the data
 * bundle of message 100 and returns false, meaning unhandled, for every other message.
 */
package com.talralor.genme.video

import android.os.Handler
import android.os.Looper

open class VideoPlayComponent {
    private val mDelayPlayHandler: Handler by lazy {
        Handler(Looper.getMainLooper()) { message ->
            when (message.what) {
                100 -> {
                    val updatePrepareUI = message.data.getBoolean("updatePrepareUI")
                    val isFromAutoPlay = message.data.getBoolean("isFromAutoPlay")
                    val isForcePlayInFirst = message.data.getBoolean("isForcePlayInFirst", false)
                    val tag = message.data.getString("tag")
                    throw NullPointerException()
                }
                else -> false
            }
        }
    }
}
