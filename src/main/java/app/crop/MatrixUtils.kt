package app.crop

import android.graphics.Matrix
import android.util.Log

/** Reads the translation out of an image matrix, and logs a transform. */
object MatrixUtils {
    private val values = FloatArray(9)

    @JvmStatic
    fun getTranslateX(matrix: Matrix): Float = synchronized(values) { matrix.getValues(values); values[Matrix.MTRANS_X] }

    @JvmStatic
    fun getTranslateY(matrix: Matrix): Float = synchronized(values) { matrix.getValues(values); values[Matrix.MTRANS_Y] }

    @JvmStatic
    fun logMatrix(tag: String, matrix: Matrix, scale: Float, angle: Float) {
        Log.d("MatrixUtils", "$tag matrix=$matrix scale=$scale angle=$angle")
    }
}
