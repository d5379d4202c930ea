/*
 * Draws its bitmap and then, if a non-empty rectangle was set, erases that rectangle with a CLEAR
 * transfer mode.
 */
package com.talralor.genme.edit.widget

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import app.res.ResourceUtils
import com.talralor.genme.edit.R

/**
 * 根据矩形区域抠空图片
 */
class RectClearDrawable(res: Resources, bitmap: Bitmap) : BitmapDrawable(res, bitmap) {

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.white)
    }
    private var clearRect = Rect()

    /**
     * Keeps the caller's Rect instance and does not invalidate, so the new area shows on the next
     * draw.
     */
    fun setClearRect(rect: Rect) {
        this.clearRect = rect
    }

    override fun draw(canvas: Canvas) {
        if (clearRect.isEmpty) {
            super.draw(canvas)
        } else {
            super.draw(canvas)
            // Under CLEAR the paint color has no effect, and covered pixels become fully
            // transparent.
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawRect(clearRect, clearPaint)
            clearPaint.xfermode = null
        }
    }
}
