package com.talralor.genme.utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.renvozo.library.application.BaseApplication

/**
 * A short tick of the vibrator, as seek bars give when the thumb reaches a marked value.
 */
object VibratorUtils {
    @JvmStatic
    fun vibrate() {
        val vibrator = BaseApplication.getApplication()?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
