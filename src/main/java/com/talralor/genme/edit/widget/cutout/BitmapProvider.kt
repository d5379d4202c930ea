/*
 * Bitmap supplier bound to a touch item; its invoke never returns a bitmap.
 */
package com.talralor.genme.edit.widget.cutout

import android.graphics.Bitmap

internal class BitmapProvider(private val owner: AbsTouchItem) : () -> Bitmap {
    // 不生成Bitmap，调用即抛出异常
    override fun invoke(): Bitmap {
        throw NullPointerException()
    }
}
