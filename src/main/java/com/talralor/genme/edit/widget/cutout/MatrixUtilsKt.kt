/*
 * Copies a Matrix's nine values into a new array, from which the translation entries are read.
 */
package com.talralor.genme.edit.widget.cutout

import android.graphics.Matrix

fun Matrix.getMatrixValues(): FloatArray {
    return FloatArray(9).apply {
        getValues(this)
    }
}

fun Matrix.getTranslateX(): Float = getMatrixValues()[Matrix.MTRANS_X]

fun Matrix.getTranslateY(): Float = getMatrixValues()[Matrix.MTRANS_Y]
