package com.talralor.genme.widget.tab

import android.view.ViewGroup

/**
 * Lets callers drive a tab strip by count and index only, without touching tab views.
 */
interface TabStripHost {
    /**
     * 将 strip 添加到 parent 中
     */
    fun attachTo(parent: ViewGroup)

    /**
     * 初始化/刷新 tab 列表
     *
     * @param count tab的数量
     */
    fun setTabCount(count: Int)

    /**
     * 设置选中状态
     *
     * @param index 选中的 tab 下标
     */
    fun selectTab(index: Int)

    /**
     * 设置 tab 选中状态
     *
     * @param index 选中的 tab 下标
     */
    fun setTabSelected(index: Int, workSelected: Boolean)

    /**
     * reset all tab status
     */
    fun reset()

    /**
     * 是否包含 tab
     */
    fun hasTabs(): Boolean
}
