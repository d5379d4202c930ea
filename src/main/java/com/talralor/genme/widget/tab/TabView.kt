package com.talralor.genme.widget.tab

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils

/**
 * The default tab: one text line in the item's colours and sizes, blended between the normal and
 * the selected look by the select fraction.
 */
class TabView(context: Context) : BaseTabView(context) {
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private var item: TabItem? = null

    init {
        addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun bindTab(tabItem: TabItem, position: Int) {
        item = tabItem
        textView.text = tabItem.displayText
        if (tabItem.maxLines > 0) textView.maxLines = tabItem.maxLines
        textView.letterSpacing = tabItem.letterSpacing
        textView.setLineSpacing(tabItem.spacingExtra, 1f)
        updateSelectFraction(mSelectFraction)
    }

    override fun updateSelectFraction(fraction: Float) {
        mSelectFraction = fraction
        val tab = item ?: return
        textView.setTextColor(ColorUtils.blendARGB(tab.textColor, tab.textColorSelected, fraction))
        val size = tab.textSize + (tab.textSizeSelected - tab.textSize) * fraction
        if (size > 0f) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        textView.typeface = if (fraction >= 0.5f) tab.boldTypeface ?: tab.typeface else tab.typeface
    }

    override fun getContentViewLeft(): Int = textView.left

    override fun getContentViewWidth(): Int = textView.width
}
