/*
 * A popup window that can serve as a global layout listener; its callback does nothing.
 */
package com.talralor.genme.widget

import android.view.ViewTreeObserver
import android.widget.PopupWindow

class GlobalLayoutPopup : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
    }
}
