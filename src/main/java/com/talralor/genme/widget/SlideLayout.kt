/*
 * Lets the user drag one child, found by trigger_id, horizontally between its laid-out position
 * and slide_length pixels to the left, using ViewDragHelper. Each drag position is copied onto a
 * second child, found by slide_id, as translationX. On release the dragged child settles at one
 * end and SlideCallback is told which one. computeScroll drives that settle animation and, once it
 * stops, records the child's displacement so onLayout can reapply it after later layout passes.
 */
package com.talralor.genme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.framework.R

class SlideLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0, 0) {

    /**
     * The only child the drag helper will capture.
     */
    private var triggerView: View? = null

    private var slideView: View? = null

    /**
     * Top at capture time, reused as the settle target's top so the child never moves vertically.
     */
    private var slideTop = 0

    /**
     * Displacement of the trigger from its laid-out position, reapplied in onLayout.
     */
    private var offsetLeft = 0

    private var offsetTop = 0

    /**
     * Trigger position straight after super.onLayout, before the saved offset is added.
     */
    private var layoutLeft = 0

    private var layoutTop = 0

    /**
     * Defaults to 0, which clamps the drag range to [0, 0] so the child cannot move.
     */
    private var slideLength = 0

    private var triggerId = 0

    private var slideId = 0

    /**
     * Passed to ViewDragHelper.create, which divides the touch slop by it; at 0.3 a drag starts
     * only after about 3.3 times the normal slop.
     */
    private var sensitivity = 0.3f

    /**
     * Fraction of slideLength a release must travel to flip between the two ends.
     */
    private var slideBackFactor = 0.5f

    var viewDragHelper: ViewDragHelper? = null

    var callback: SlideCallback? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideLayout)
            slideLength = typedArray.getDimensionPixelSize(R.styleable.SlideLayout_slide_length, 0)
            triggerId = typedArray.getResourceId(R.styleable.SlideLayout_trigger_id, 0)
            slideId = typedArray.getResourceId(R.styleable.SlideLayout_slide_id, 0)
            sensitivity = typedArray.getFloat(R.styleable.SlideLayout_sensitivity, 0.3f)
            slideBackFactor = typedArray.getFloat(R.styleable.SlideLayout_slide_back_factor, 0.5f)
            typedArray.recycle()
        }
        viewDragHelper = ViewDragHelper.create(this, sensitivity, object : ViewDragHelper.Callback() {

            private var viewLeftWhenCaptured: Int = 0

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child === triggerView
            }

            // Any positive value lets ViewDragHelper treat a horizontal move past the slop as a
            // drag; the size is not used for clamping.
            override fun getViewHorizontalDragRange(child: View): Int {
                return viewDragHelper?.touchSlop ?: 0
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return super.getViewVerticalDragRange(child)
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                slideTop = capturedChild.top
                viewLeftWhenCaptured = capturedChild.left
                Debug.c("smc", "onViewCaptured -> viewLeftWhenCaptured is $viewLeftWhenCaptured")
            }

            // Keeps left within [-slideLength, 0]; with slideLength 300, -450 becomes -300 and 20
            // becomes 0.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                var modifyLeft = left
                if (modifyLeft < -slideLength) {
                    modifyLeft = -slideLength
                }

                if (modifyLeft > 0) {
                    modifyLeft = 0
                }

                return modifyLeft
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return paddingTop
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                // Uses the trigger's absolute left, so the slide view moves exactly as far as the
                // trigger.
                slideView?.translationX = left.toFloat()
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // Positive when the drag moved right from where it was captured.
                val dis = releasedChild.left - viewLeftWhenCaptured
                val threshold = slideLength * slideBackFactor
                // With slideLength 300 and factor 0.5 the threshold is 150. Captured at 0 and
                // released at -200 gives 200 > 150, so it settles at -300 (closed); released at
                // -100, it goes back open. Captured at -300 and released at -200 gives 100 <= 150,
                // so it stays closed.
                if (if (dis >= 0) dis <= threshold else -dis > threshold) {
                    viewDragHelper?.settleCapturedViewAt(-slideLength, slideTop)
                    callback?.onSlideClosed()
                } else {
                    viewDragHelper?.settleCapturedViewAt(paddingStart, slideTop)
                    callback?.onSlideOpened()
                }
                // Starts the computeScroll loop that animates the settle.
                invalidate()
            }
        })

    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling moves the child one step and returns true while still animating;
        // postInvalidateOnAnimation keeps the loop going.
        if (viewDragHelper != null && viewDragHelper!!.continueSettling(true)) {
            postInvalidateOnAnimation()
        } else { // 记录 triggerView 的位置，在 onLayout 中恢复偏移
            // Trigger at -300 with layoutLeft 0 stores offsetLeft -300.
            offsetLeft = (triggerView?.left ?: layoutLeft) - layoutLeft
            offsetTop = (triggerView?.top ?: layoutTop) - layoutTop
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (triggerId != 0) {
            triggerView = findViewById(triggerId)
        }

        if (slideId != 0) {
            slideView = findViewById(slideId)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Falls back to the default only when no drag helper exists.
        return viewDragHelper?.shouldInterceptTouchEvent(ev)
            ?: super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // super.onLayout places the trigger back at its constraint position, so that position
        // becomes the new base before the stored offset is added again.
        layoutLeft = triggerView?.left ?: 0
        layoutTop = triggerView?.top ?: 0
        triggerView?.offsetLeftAndRight(offsetLeft)
        triggerView?.offsetTopAndBottom(offsetTop)
    }

    /**
     * Asks ancestors not to intercept during moves so an enclosing scroller keeps out of the drag;
     * always returning true keeps the whole gesture here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                requestDisallowInterceptTouchEvent(false)
            }
        }
        viewDragHelper?.processTouchEvent(event)
        return true
    }

    /**
     * Closed means settled at -slideLength; opened means settled back at the start.
     */
    interface SlideCallback {
        fun onSlideClosed()

        fun onSlideOpened()
    }
}
