/*
 * A spannable text builder that appends a string and styles exactly the appended range in one
 * chainable call; character and length reads pass straight to the base class.
 */
package com.talralor.genme.widget

import android.text.SpannableStringBuilder

/**
 * 可追加带样式文本的文本构造器
 *
 */
class StyledTextBuilder : SpannableStringBuilder {

    constructor() : super()
    constructor(text: CharSequence) : super(text)

    fun appendStyled(text: String, what: Any, flags: Int): SpannableStringBuilder {
        // The start is read before appending, so appending "ab" to 3 characters spans 3 to 5.
        val start = length
        append(text)
        setSpan(what, start, length, flags)
        return this
    }

    override fun get(index: Int): Char {
        return rawCharAt(index)
    }

    override val length: Int
        get() = rawLength()

    fun rawCharAt(index: Int): Char {
        return super.get(index)
    }

    fun rawLength(): Int {
        return super.length
    }
}
