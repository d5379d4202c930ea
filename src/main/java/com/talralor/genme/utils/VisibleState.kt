package com.talralor.genme.utils

import android.view.View

/** Shows the view, or hides it without keeping its space. */
fun setVisibleState(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
