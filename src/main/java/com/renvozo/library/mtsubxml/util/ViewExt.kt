/*
 * Null-tolerant visibility setters. A null view is ignored, hide() uses GONE so the view takes no
 * layout space, and invisible() keeps its space.
 */
package com.renvozo.library.mtsubxml.util

import android.view.View

object ViewExt {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setVisibleOrGone(view: View?, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }
}
