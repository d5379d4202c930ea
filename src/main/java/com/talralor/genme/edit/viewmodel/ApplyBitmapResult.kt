/*
 * Converts a Bitmap to a NativeBitmap and applies it, then refreshes undo state through
 * launchOnIO.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap

import com.renvozo.core.types.NativeBitmap
import com.talralor.genme.utils.BitmapUtil.recycleSafely

/**
 * 应用位图结果并触发撤销状态更新
 */
internal fun EditMainViewModel.applyBitmapResult(bitmap: Bitmap) {
    val nativeBitmap = NativeBitmap.createBitmap(bitmap)
    // Runs whether or not createBitmap returned null, before the result is checked.
    bitmap.recycleSafely()
    nativeBitmap?.let {
        mtikHelper?.updateNativeImage(it)
        onBitmapApplied(it)
        launchOnIO { notifyUndoState() }
    }
}
