/*
 * A ViewPager whose single-argument setCurrentItem jumps to the page without the smooth-scroll
 * animation.
 */
package com.talralor.genme.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 设置选中下标时，不触发滑动动画
 * */
class ViewPager(
    context: Context,
    attrs: AttributeSet?
) : androidx.viewpager.widget.ViewPager(context, attrs) {

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, false)
    }

}
