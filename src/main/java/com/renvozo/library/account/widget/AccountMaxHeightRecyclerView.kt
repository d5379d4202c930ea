/*
 * Provides a RecyclerView whose measured height can be capped and which can keep its parent from
 * stealing vertical drags. Both the cap and the drag behaviour come from XML attributes read once
 * in the constructor. onMeasure applies the cap, while dispatchTouchEvent manages parent
 * interception during a gesture.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

/**
 * 带有最大高度限制的 [RecyclerView]
 *
 * [maxHeight] 为 [RecyclerView] 的最大高度
 */
class AccountMaxHeightRecyclerView : RecyclerView {
    /**
     * Public and read on every measure, so a new value applies at the next layout; zero or less
     * means no cap.
     */
    var maxHeight = 0
    private var disallowIntercept = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AccountMaxHeightRecyclerView)
        maxHeight =
            typedArray.getDimensionPixelSize(R.styleable.AccountMaxHeightRecyclerView_maxHeight, 0)
        disallowIntercept = typedArray.getBoolean(
            R.styleable.AccountMaxHeightRecyclerView_disallowInterceptTouchEvent,
            false
        )
        typedArray.recycle()
    }


    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (disallowIntercept) {
            if (MotionEvent.ACTION_MOVE == e.action) {
                // While dragging, the parent may intercept only if the list cannot scroll either
                // way, e.g. when all items already fit.
                parent.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
            } else if (MotionEvent.ACTION_CANCEL == e.action || MotionEvent.ACTION_UP == e.action) {
                // Releases the parent once the gesture ends or is cancelled.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.dispatchTouchEvent(e)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            // AT_MOST lets the list be shorter than maxHeight but never taller; the incoming
            // height spec is ignored.
            super.onMeasure(
                widthSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
