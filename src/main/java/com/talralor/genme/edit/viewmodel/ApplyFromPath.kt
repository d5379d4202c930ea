/*
 * Decodes an image file and applies it; an undecodable path is silently ignored.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.BitmapFactory

/**
 * 从指定路径加载图片并应用
 */
fun EditMainViewModel.applyFromPath(path: String) {
    BitmapFactory.decodeFile(path)?.let { bitmap ->
        applyBitmap(bitmap)
    }
}
