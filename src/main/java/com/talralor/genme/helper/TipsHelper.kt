package com.talralor.genme.helper

import android.content.Context
import android.widget.Toast

/** Short tips shown over any screen. */
object TipsHelper {
    @JvmStatic
    fun showTip(context: Context?, resId: Int) {
        context ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
