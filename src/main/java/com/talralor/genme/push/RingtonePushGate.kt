package com.talralor.genme.push

import android.content.Context
import android.media.AudioManager

/**
 * A push plays the default sound and vibration only while the phone's ringer is on normal.
 */
object RingtonePushGate {
    fun shouldPushRingtone(context: Context): Boolean {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audio.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }
}
