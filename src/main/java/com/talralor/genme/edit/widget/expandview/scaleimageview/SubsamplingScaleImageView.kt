package com.talralor.genme.edit.widget.expandview.scaleimageview

import android.content.Context
import android.util.AttributeSet
import com.davemorrissey.labs.subscaleview.ImageSource as LibImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView as LibScaleImageView

/**
 * The expand views' zoomable image view: the library's view, plus the image as a property, one
 * switch for every gesture, and a scale interceptor that can pull a pinch back to a border scale.
 */
open class SubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LibScaleImageView(context, attrs) {

    /** Asked on each scale change made by touch; true means the new scale goes past the border. */
    interface ScaleInterceptor {
        fun onScaleChange(newScale: Float): Boolean

        /** The scale to return to when onScaleChange answered true; null leaves the scale as is. */
        fun getBorderScale(realScale: Float): Float?
    }

    interface OnStateChangedListener : LibScaleImageView.OnStateChangedListener

    open class OnImageEventListener : LibScaleImageView.DefaultOnImageEventListener()

    private var scaleInterceptor: ScaleInterceptor? = null
    private var stateListener: LibScaleImageView.OnStateChangedListener? = null

    // Named apart from the library's final setImage, which the setter calls.
    @get:JvmName("getImageSource")
    @set:JvmName("setImageSource")
    var image: LibImageSource? = null
        set(value) {
            field = value
            if (value != null) setImage(value)
        }

    init {
        super.setOnStateChangedListener(object : LibScaleImageView.OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                val interceptor = scaleInterceptor
                if (origin == ORIGIN_TOUCH && interceptor != null && interceptor.onScaleChange(newScale)) {
                    val border = interceptor.getBorderScale(newScale)
                    val center = center
                    if (border != null && center != null && border != newScale) {
                        setScaleAndCenter(border, center)
                    }
                }
                stateListener?.onScaleChanged(newScale, origin)
            }

            override fun onCenterChanged(newCenter: android.graphics.PointF?, origin: Int) {
                stateListener?.onCenterChanged(newCenter, origin)
            }
        })
    }

    override fun setOnStateChangedListener(listener: LibScaleImageView.OnStateChangedListener?) {
        stateListener = listener
    }

    fun setScaleInterceptor(interceptor: ScaleInterceptor?) {
        scaleInterceptor = interceptor
    }

    fun setGesturesEnabled(enabled: Boolean) {
        isPanEnabled = enabled
        isZoomEnabled = enabled
        isQuickScaleEnabled = enabled
    }
}
