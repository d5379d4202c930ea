package com.renvozo.meipaimv.mediaplayer.controller

import android.content.Context
import android.media.AudioManager

/** Takes the audio focus while a video plays, and gives it back when it stops. */
class AudioFocusManager(context: Context) {
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    @Suppress("DEPRECATION")
    fun request() {
        audioManager?.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    @Suppress("DEPRECATION")
    fun abandon() {
        audioManager?.abandonAudioFocus(listener)
    }
}
