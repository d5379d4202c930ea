package com.talralor.genme.widget.swiperefresh

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.animation.Animation
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import math.MathUtils

class LottieRefreshHeaderView : LottieAnimationView {
    /**
     * Only this constructor draws the round header: the 4 * density value passed to ViewCompat.setElevation,
     * 8dp padding and an oval background. Views inflated from XML skip it and keep strokeWidth at
     * 0.
     */
    constructor(context: Context): super(context) {
        val density = context.resources.displayMetrics.density
        // 3.5dp truncated, e.g. 10 px at density 3.
        strokeWidth = (3.5f * density).toInt()
        val circle = ShapeDrawable(OvalShape())
        ViewCompat.setElevation(this, 4 * density)
        // Rounded rather than truncated. At density 2.75 this is 22 px.
        val padding = MathUtils.roundToInt(8 * (context.resources.displayMetrics.density))
        setPadding(padding, padding,padding,padding)
        circle.paint.color = -0x50506
        ViewCompat.setBackground(this, circle)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, style: Int) : super(context, attributeSet, style)

    companion object

    private var strokeWidth = 0

    /**
     * 设置自定义动画资源
     * */
    var customAnimation: String? = null
        set(value) {
            field = value
            setAnimation(value)
        }

    private var animationListener: Animation.AnimationListener? = null

    /**
     * Notifies listeners that the animation has ended.
     */
    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // getAnimation() is null when no view Animation is attached, so an empty Animation is
        // passed to keep the listener argument non-null.
        animationListener?.onAnimationEnd(animation ?: object : Animation() {})
    }

    /**
     * Notifies listeners that the animation has started.
     */
    override fun onAnimationStart() {
        super.onAnimationStart()
        animationListener?.onAnimationStart(animation ?: object : Animation() {})
    }

    fun setAnimationListener(animationListener: Animation.AnimationListener?) {
        this.animationListener = animationListener
    }
}
