package com.renvozo.library.mtsubxml.util

import android.app.Activity
import android.widget.Toast

/** Short toasts of the subscription screens (the theme is kept for styled toasts). */
object ToastUtil {
    @JvmStatic
    fun showToast(themePath: Int, resId: Int, activity: Activity) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessageToast(themePath: Int, msg: String, activity: Activity) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
}
