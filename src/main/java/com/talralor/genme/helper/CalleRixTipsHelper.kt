package com.talralor.genme.helper

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Short tips shown over a fragment's page; nothing shows once the fragment has left its host. */
class CalleRixTipsHelper(private val fragment: Fragment) {

    fun showTip(resId: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    fun showTips(resId: Int) = showTip(resId)

    companion object {
        @JvmStatic
        fun showTip(helper: CalleRixTipsHelper?, resId: Int) {
            helper?.showTip(resId)
        }
    }
}
