/*
 * Crops a bitmap by a rectangle given as fractions of its size and, when a path is given, writes
 * the result as JPEG. It returns both the save outcome and the bitmap; with a null rect the input
 * bitmap itself comes back.
 */
package com.talralor.genme.edit.widget

import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import bitmap.BitmapUtils

object BitmapCropper {
    /**
     * 裁切Bitmap,并在[savePath]非空时保存
     *
     * @return Pair<Boolean, Bitmap?> 保存结果及裁切后的Bitmap
     */
    fun cropAndSave(
        showBitmap: Bitmap,
        rect: RectF?,
        savePath: String = ""
    ): Pair<Boolean, Bitmap?> {
        var result: Bitmap? = showBitmap
        // 裁切图片
        if (rect != null) {
            // Rect edges are fractions of the bitmap size, truncated to pixels: a 1000x800 bitmap
            // with rect (0.1, 0.25, 0.6, 0.75) crops from x=100, y=200 a 500x400 area.
            result = BitmapUtils.cropBitmap(
                showBitmap,
                (rect.left * showBitmap.width).toInt(),
                (rect.top * showBitmap.height).toInt(),
                (rect.width() * showBitmap.width).toInt(),
                (rect.height() * showBitmap.height).toInt()
            )
        }
        // 保存图片
        val saveSuccess = if (result != null && !TextUtils.isEmpty(savePath)) {
            BitmapUtils.saveBitmap(result, savePath, Bitmap.CompressFormat.JPEG)
        } else false

        return saveSuccess to result
    }
}
