package com.renvozo.library.mtsubxml.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/** Link movement that ignores a tap whose link can't be opened instead of crashing. */
class SafeLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(widget, buffer, event)
        } catch (e: RuntimeException) {
            false
        }
    }
}
