// Stand-in for the AnyLayer library's popup layer (served only from JitPack): a dialog layer placed
// next to a target view.
package com.renvozo.library.anylayer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class PopupLayer(activity: Activity, private val target: View) : DialogLayer(activity) {
    private var vertical = Align.Vertical.BELOW
    private var offsetX = 0

    /** The alignment to the target; [inside] keeps the popup within the screen. */
    fun align(direction: Align.Direction, horizontal: Align.Horizontal, vertical: Align.Vertical, inside: Boolean): PopupLayer =
        apply { this.vertical = vertical }

    fun offsetX(offsetX: Int): PopupLayer = apply { this.offsetX = offsetX }

    override fun layoutParams(v: View): FrameLayout.LayoutParams {
        val loc = IntArray(2)
        target.getLocationInWindow(loc)
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = loc[0] + offsetX
            topMargin = if (vertical == Align.Vertical.ABOVE) maxOf(0, loc[1] - target.height) else loc[1] + target.height
        }
    }
}
