/*
 * A clickable text span that paints its text in the given color, optionally fake-bold, and does
 * nothing when clicked.
 */
package app.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ColoredClickableSpan(
    private val color: Int,
    val isBold: Boolean
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isFakeBoldText = isBold
    }

    override fun onClick(widget: View) {
    }
}
