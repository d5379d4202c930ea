/*
 * Hides the soft keyboard for a view's window and does nothing when the view, context or input
 * service is missing.
 */
package com.talralor.genme.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hideKeyboard(context: Context?, view: View?) {
        if (view == null) return
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
