/*
 * Posts a failed save result with the bitmap and an empty save path.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap

import kotlin.Triple

fun EditMainViewModel.saveImageFailure(bitmap: Bitmap) {
    resultLiveData.postValue(Triple(false, bitmap, ""))
}
