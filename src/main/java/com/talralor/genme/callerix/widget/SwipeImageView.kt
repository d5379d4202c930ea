/*
 * Image view that detects horizontal swipes by comparing the touch x position at down and at up.
 * It calls onSwipeRight or onSwipeLeft when that distance exceeds the threshold.
 */
package com.talralor.genme.callerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.talralor.genme.utils.DimenUtils

class SwipeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 左右滑动回调（kotlin 高阶函数）
    var onSwipeLeft: () -> Unit = {}
    var onSwipeRight: () -> Unit = {}

    private var downX = 0f
    private var upX = 0f

    /**
     * For example, a touch that goes down at x=100 and up at x=80 gives a deltaX of -20, which
     * fires onSwipeLeft when 20 px exceeds this threshold.
     */
    private val swipeThreshold = DimenUtils.dpToPx(5) // 滑动阈值

    private fun fireSwipeLeft() = onSwipeLeft.invoke()
    private fun fireSwipeRight() = onSwipeRight.invoke()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> {
                upX = event.x
                val deltaX = upX - downX
                if (kotlin.math.abs(deltaX) > swipeThreshold) {
                    if (deltaX > 0) fireSwipeRight() else fireSwipeLeft()
                }
            }
        }
        // Events still reach the superclass, so clicks keep working. The up event arrives only if
        // this call returned true for the down event, for example when the view is clickable.
        return super.onTouchEvent(event)
    }
}
