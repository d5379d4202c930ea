/*
 * Lays out a view, if there is one, and logs anything layout throws instead of passing it on.
 */
package com.talralor.genme.widget.swiperefresh

import android.view.View
import com.renvozo.library.util.Debug.Debug

fun layoutSafely(view: View?, lef: Int, top: Int, right: Int, bottom: Int) {
    try {
        view?.layout(lef, top, right, bottom)
    } catch (e: Throwable) {
        Debug.i("layoutSafety", e)
    }
}
