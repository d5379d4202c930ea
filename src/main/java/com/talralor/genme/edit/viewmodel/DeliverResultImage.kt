/*
 * Passes the bitmap to an optional callback; a null callback does nothing.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap

/**
 * 将结果图片交给回调
 */
fun EditMainViewModel.deliverResultImage(action: ((Bitmap) -> Unit)?, bitmap: Bitmap) {
    action?.invoke(bitmap)
}
