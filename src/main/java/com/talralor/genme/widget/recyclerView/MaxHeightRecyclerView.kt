/*
 * A RecyclerView whose height can be capped at maxHeight pixels.
 */
package com.talralor.genme.widget.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 可限制高度最大值的 RcyclerView
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    var maxHeight = 0

    /**
     * When maxHeight is positive, the parent's height spec is replaced by AT_MOST maxHeight. For
     * example, 600 lets the content grow to 600 px and then scroll. A value of 0 keeps the
     * parent's spec.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            if (maxHeight > 0) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            } else {
                heightSpec
            }
        )
    }

}
