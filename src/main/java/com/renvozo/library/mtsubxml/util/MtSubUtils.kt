/*
 * Stateless helpers for the subscription views: reading theme values, measuring text, coloring
 * part of a string, sizing the product list and checking a state code. Each function works only on
 * its arguments and the context they carry.
 */
package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.VerticalItemDecoration

object MtSubUtils {
    /**
     * Reads mtsub_radius_radiusModalMain_radis_tl as a pixel size and returns -1 when index 0
     * holds no value. The typed array is recycled before returning.
     */
    fun getCornerRadius(view: View): Int {
        val typedValue = TypedValue()
        val styleAttrs = intArrayOf(R.attr.mtsub_radius_radiusModalMain_radis_tl)
        val typedArray = view.context.obtainStyledAttributes(typedValue.resourceId, styleAttrs)
        val indexOfAttrTextSize = 0
        var radius = -1
        radius = typedArray.getDimensionPixelSize(indexOfAttrTextSize, radius)
        typedArray.recycle()
        return radius
    }

    fun getMaskBackground(view: View): Drawable {
        return ColorDrawable(ResourceHelper.resolveThemeAttribute(view.context, R.attr.mtsub_color_backgroundMaskOverlay))
    }

    /**
     * Returns the width in pixels of content drawn at a 12dp text size on a new default Paint.
     * Empty input returns 0 without measuring.
     */
    fun measureTextWidth(content: String): Float {
        if (TextUtils.isEmpty(content)) {
            return 0F
        }
        val paint = Paint()
        paint.textSize = DensityUtil.dpToPx(12F)
        return paint.measureText(content)
    }

    fun measureTextWidthAtSize(content: String, textSize: Float): Float {
        if (TextUtils.isEmpty(content)) {
            return 0F
        }
        val paint = Paint()
        paint.textSize = textSize
        return paint.measureText(content)
    }

    /**
     * Colors the first occurrence of linkText with the themed color. If linkText is absent,
     * indexOf gives -1 and no span is set. For "Read the terms" and "terms", start is 9 and end is
     * 14.
     */
    fun highlightLinkText(fullContent: String, linkText: String, colorAttrId: Int, context: Context): SpannableStringBuilder {
        val link = SpannableStringBuilder(fullContent)
        val start = fullContent.indexOf(linkText)
        val end = start + linkText.length
        val mDashColor = ForegroundColorSpan(ResourceHelper.resolveThemeAttribute(context, colorAttrId))
        if (start >= 0) link.setSpan(mDashColor, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return link
    }

    /**
     * Adds a VerticalItemDecoration and sets width to MATCH_PARENT, then sets height from the
     * data. The layout params must be ConstraintLayout.LayoutParams or the cast throws. A null
     * list does nothing. Null data leaves the height unchanged.
     */
    fun applyProductListLayout(rvProductList: RecyclerView?, data: ProductListData?) {
        rvProductList?.let {
            rvProductList.addItemDecoration(
                VerticalItemDecoration(
                    DensityUtil.dpToPx(10F),
                    DensityUtil.dpToPx(2F),
                    true
                )
            )
            val flParams = rvProductList.layoutParams as ConstraintLayout.LayoutParams
            flParams.width = MATCH_PARENT
            if (data == null) {
                return
            }
            if (data.data.isEmpty()) {
                flParams.run {
                    height = 0
                }
            } else if (data.data.size > 3) {
                var height = DensityUtil.dpToPx(239)
                var i = 0
                while (i < 3) {
                    if (data.data[i].price_show_text.isNotEmpty() ||
                        data.data[i].countdown_flag == 1 || data.data[i].mating_desc.isNotEmpty() ) {
                        height += DensityUtil.dpToPx(20)
                    }
                    i++
                }
                flParams.run {
                    this.height = height
                }
            } else {
                // With one to three items, the height is 14dp plus 64dp per item, plus 20dp for
                // each item with extra text. Two items, one of them with price text, give 14 + 64
                // + 64 + 20 = 162dp.
                var height = DensityUtil.dpToPx(14)
                data.data.forEach {
                    height += DensityUtil.dpToPx(54) + DensityUtil.dpToPx(10)
                    if (it.price_show_text.isNotEmpty() || it.countdown_flag == 1 ||
                        it.mating_desc.isNotEmpty()) {
                        height += DensityUtil.dpToPx(20)
                    }
                }
                flParams.run {
                    this.height = height
                }
            }
        }
    }

    /**
     * True only for 1 and 2.
     */
    fun isValidState(state: Int): Boolean {
        return state == 1 || state == 2
    }
}
