/*
 * Hosts a layer that a Presenter draws and handles: the view forwards onDraw and onTouchEvent to
 * it, and draws nothing while the presenter reports invisible. A Presenter binds through attach.
 * setVisible then switches the view between VISIBLE and GONE, runs onStateChanged and asks for a
 * redraw, which forbidInvalidate can block.
 */
package com.talralor.genme.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 视频图层-图层模板
 * 用于托管点击、触摸等事件
 */
class VideoFrameLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var forbidInvalidate: Boolean = false
    var presenter: Presenter? = null

    override fun invalidate() {
        if (!forbidInvalidate) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (presenter?.isVisible != true) {
            return
        }
        presenter?.onDraw2(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a presenter, plain View handling applies. With one, its onTouchEvent2 result,
        // false by default, decides whether the gesture is kept.
        return presenter?.onTouchEvent2(event) ?: super.onTouchEvent(event)
    }

    abstract class Presenter {
        var view: VideoFrameLayerView? = null
            private set
        private var visible: Boolean = false
        open val isVisible: Boolean
            get() = visible
        private var layerDetached: Boolean = false

        // 不可见时是否将 view 设为 GONE，同时决定 attach 时是否接管 view 的 presenter
        private var hideWhenInvisible: Boolean = true

        open fun onStateChanged() {}

        fun invalidateView() {
            view?.invalidate()
        }

        open fun setVisible(visible: Boolean) {
            if (layerDetached) return
            this.visible = visible
            // Reads isVisible, which subclasses may override, rather than the argument.
            if (isVisible) {
                view?.visibility = VISIBLE
            } else if (hideWhenInvisible) {
                view?.visibility = GONE
            }
            onStateChanged()
            invalidateView()
        }

        fun attach(view: VideoFrameLayerView?) {
            this.view = view
            if (hideWhenInvisible) {
                view?.presenter = this
            }
            onAttached()
        }

        abstract fun onDraw2(canvas: Canvas)

        open fun onAttached() {}

        open fun onTouchEvent2(event: MotionEvent): Boolean {
            return false
        }

    }

}
