/*
 * Posts the save outcome as (success, bitmap, savePath) without checking success, so the result
 * can still report failure.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap

import kotlin.Triple

fun EditMainViewModel.saveImageSuccess(success: Boolean, bitmap: Bitmap, savePath: String) {
    resultLiveData.postValue(Triple(success, bitmap, savePath))
}
