package com.talralor.genme.widget.round

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout

open class RoundConstraintLayoutScalling: ConstraintLayout {
    private val pressedScale = 0.97f // 按压时缩放比例
    private val animDuration = 200L // 动画时长
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        // Returning true consumes the whole gesture; each event is passed to the view's own onTouchEvent,
        // which raises click and long-press. ACTION_UP and ACTION_CANCEL restore the scale.
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Shrinks the view by 3% while it is pressed.
                    animateScale(this, pressedScale, animDuration)
                }
                MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                    animateScale(this, 1f, animDuration)
                }
            }
            v.onTouchEvent(event)
            true
        }
    }

    /**
     * Always reports the click as handled, whatever the listener returns.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * 缩放动画函数
     * @param view 被缩放的控件
     * @param scale 缩放比例（0-1: 缩小，1: 原大小，>1: 放大）
     * @param duration 动画时长（毫秒）
     */
    private fun animateScale(view: View, scale: Float, duration: Long) {
        // X轴缩放
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
        // Y轴缩放
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
        // 组合动画
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }
    }

}
