/*
 * An EditText that keeps only underline and ColoredClickableSpan highlight styling. onTextChanged
 * drops underline spans that a deletion has collapsed to zero length and strips every other
 * CharacterStyle after an insertion. It also splits bold highlights so that typed text is not
 * highlighted. Paste is turned into plain-text paste, selection changes go to callback, and
 * getUnderlineStyles reports the remaining underline ranges.
 */
package com.talralor.genme.widget.edittext

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.ui.span.ColoredClickableSpan
import com.talralor.genme.data.bean.DraftSpanBean
import com.talralor.genme.room.entity.UnderlineStyle
import java.util.Stack

class SpanEditText(context: Context, attributeSet: AttributeSet?) : AppCompatEditText(context, attributeSet) {
    private val styleStack = Stack<CharacterStyle>()
    private val draftSpans = Stack<DraftSpanBean>()

    /**
     * Receives every selection change after the base class has handled it.
     */
    var callback: SelectionListener? = null

    companion object {
        fun createSpan(): ColoredClickableSpan {
            return ColoredClickableSpan(Color.YELLOW, true)
        }
    }

    interface SelectionListener {
        fun onSelectionChange(selStart: Int, selEnd: Int)
    }

    fun getUnderlineStyles(): List<UnderlineStyle> {
        val result = mutableListOf<UnderlineStyle>()
        val text = this.text ?: return result
        // Spans come back in getSpans order; ranges that UnderlineStyle.generate turns into null
        // are skipped, and null text gives an empty list.
        val spans = text.getSpans(0, text.length, UnderlineSpan::class.java)
        spans.forEach {
            UnderlineStyle.generate(text.getSpanStart(it), text.getSpanEnd(it))?.let {
                result.add(it)
            }
        }
        return result
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        callback?.onSelectionChange(selStart, selEnd)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // A replacement can run both this block and the insertion block below.
        if (lengthBefore > 0) { //delete
            val editable = this.text
            editable?.let {
                val spans = editable.getSpans(start, start + lengthBefore, UnderlineSpan::class.java)
                spans.forEach {
                    // An underline whose whole range was deleted collapses to equal start and end,
                    // for example 5..5 after deleting 5..8, and is removed.
                    if (editable.getSpanStart(it) == editable.getSpanEnd(it)) {
                        editable.removeSpan(it)
                    }
                }
            }
        }
        //只保留下划线和高亮span
        if (lengthAfter > 0) { //add
            val editable = this.text
            editable?.let {
                // Scans the whole text, not only the inserted range, so styling that arrived any
                // other way is also removed.
                val spans = editable.getSpans(0, editable.length, CharacterStyle::class.java)
                spans.forEach {
                    if (it !is UnderlineSpan && it !is ColoredClickableSpan) {
                        editable.removeSpan(it)
                    }
                }

                //把覆盖新输入文字的高亮span拆到两侧
                val colorSpans = editable.getSpans(start, start + lengthAfter, ColoredClickableSpan::class.java)
                colorSpans.forEach {
                    // Only spans reporting isBold are split; other highlights stay over the typed
                    // text.
                    if (it.isBold) {
                        val spanStart = editable.getSpanStart(it)
                        val spanEnd = editable.getSpanEnd(it)
                        editable.removeSpan(it)
                        if (spanStart < start) {
                            // For example, a bold highlight at 2..13 after typing 3 characters at
                            // position 5 keeps the range 2..5 on the original span.
                            editable.setSpan(it, spanStart, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if (start + lengthAfter < spanEnd) {
                            val createSpan = createSpan()
                            // The tail 8..13 gets a fresh span from createSpan rather than the
                            // original, so the inserted range 5..8 stays uncovered.
                            editable.setSpan(createSpan, start + lengthAfter, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                }
            }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Mapping paste to pasteAsPlainText keeps clipboard styling out of the text; other ids
        // pass through unchanged.
        val realId = when (id) {
            android.R.id.paste -> {
                android.R.id.pasteAsPlainText
            }
            else -> {
                id
            }
        }
        return super.onTextContextMenuItem(realId)
    }
}
