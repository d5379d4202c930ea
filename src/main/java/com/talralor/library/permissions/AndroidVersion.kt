package com.talralor.library.permissions

import android.os.Build

object AndroidVersion {
    @JvmStatic
    fun isAndroid13(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
