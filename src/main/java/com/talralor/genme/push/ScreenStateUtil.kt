package com.talralor.genme.push

import android.content.Context
import android.os.PowerManager
import com.renvozo.library.application.BaseApplication

/**
 * Whether the screen is on (the device is interactive).
 */
object ScreenStateUtil {
    val isScreenOn2: Boolean
        get() {
            val power = BaseApplication.getApplication().getSystemService(Context.POWER_SERVICE) as? PowerManager
            return power?.isInteractive ?: false
        }
}
