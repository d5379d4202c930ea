/*
 * Tab view for a filter tab bar that inflates one text item and shows the tab's display text. It
 * recolors the text on binding and on each selection change, and reports its own measured width to
 * the base class as the content width.
 */
package com.talralor.genme.edit.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.widget.tab.BaseTabView
import com.talralor.genme.widget.tab.TabItem

class FilterTabView(context: Context) : BaseTabView(context) {

    private var nameView: TextView? = null

    var mContentViewWidth = 0
    /**
     * Stays 0 unless set from outside; this view only updates the width.
     */
    var mContentViewLeft = 0

    override fun getContentViewWidth(): Int = mContentViewWidth
    override fun getContentViewLeft(): Int = mContentViewLeft

    override fun updateSelectFraction(fraction: Float) {

    }

    init {
        // Inflating with this as parent but unattached gives the layout root params of this view's
        // type before addView.
        val root = LayoutInflater.from(context).inflate(R.layout.item_tab_filter, this, false)
        nameView = root.findViewById(R.id.tv_name)
        addView(root)
    }

    override fun bindTab(item: TabItem, position: Int) {
        nameView?.text = item.displayText
        updateTextColor()
    }

    override fun select() {
        super.select()
        updateTextColor()
    }

    override fun deselect() {
        super.deselect()
        updateTextColor()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mContentViewWidth = w
    }

    /**
     * Reads isSelected after the base select or deselect has run, so a selected tab gets
     * color_89FF73 and every other tab gets white.
     */
    private fun updateTextColor() {
        if (isSelected) {
            nameView?.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))
        } else {
            nameView?.setTextColor(ResourceUtils.getColor(R.color.white))
        }
    }
}
