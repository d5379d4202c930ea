/*
 * Estimates how many lines a string needs. It measures the string's width at a given text size and
 * divides by the maximum line width, without accounting for word wrapping.
 */
package com.talralor.genme.utils

import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView

fun measureTextWidth(paint: TextPaint?, size: Float, text: String?): Float {
    if (paint == null) return 0F
    // This changes the paint passed in. When the paint comes from calculateViewLineCount, the
    // TextView's own paint gets the new size.
    paint.textSize = size
    return paint.measureText(text)
}

/**
 * 计算给定文本将占用的视图总行数
 * @param textView 文本控件
 * @param lineMaxWidth 单行显示的最大meter
 * @param text 文本内容
 * @param textSize 文本大小
 */
fun calculateViewLineCount(
    textView: TextView?,
    lineMaxWidth: Float,
    text: String?,
    textSize: Float
): Int {
    if (textView == null || TextUtils.isEmpty(text)) return 0
    return calculateLineCount(textView.paint, lineMaxWidth, text, textSize)
}

fun calculateLineCount(
    paint: TextPaint?,
    lineMaxWidth: Float,
    text: String?,
    textSize: Float
): Int {
    val width = measureTextWidth(paint, textSize, text)
    // The code adds 1 and truncates. A width of 250 with a line width of 100 gives 3.5, so 3
    // lines. A width of exactly 200 also gives 3. A null paint measures 0, which gives 1 line.
    return (width / lineMaxWidth + 1).toInt()
}
