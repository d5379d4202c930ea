/*
 * Works out how an image of a given pixel size fits a view or container under CENTER_CROP or
 * FIT_CENTER scaling. calculateMatrix builds a scale-then-translate matrix that centers the scaled
 * image inside the padded view area. calculateScaledSize returns only the scaled dimensions. Any
 * other scale type keeps a scale of one.
 */
package com.talralor.genme.utils

import android.graphics.Matrix
import android.graphics.Rect
import android.widget.ImageView
import com.renvozo.library.util.Debug.Debug
import kotlin.math.roundToInt

object ScaleUtils {
    fun calculateMatrix(
        viewWidth: Int,
        viewHeight: Int,
        imageWidth: Int,
        imageHeight: Int,
        initPadding: Rect,
        scaleType: ImageView.ScaleType
    ): Matrix {
        val matrix = Matrix()
        // A zero or negative image size skips the math and returns an identity matrix, so it never
        // divides by zero.
        if (imageWidth > 0 && imageHeight > 0) {
            try {
                // 计算初始缩放比例，支持CENTER_CROP、FIT_CENTER
                val scaleX: Float = (viewWidth - initPadding.left - initPadding.right) / imageWidth.toFloat()
                val scaleY: Float = (viewHeight - initPadding.top - initPadding.bottom) / imageHeight.toFloat()
                var initialScale = 1f
                when (scaleType) {
                    ImageView.ScaleType.CENTER_CROP -> {
                        // CENTER_CROP takes the larger ratio so the image covers the padded area.
                        // For example, a 1000x500 view with a 500x500 image gives scaleX 2, scaleY
                        // 1 and a scale of 2.
                        initialScale = scaleX.coerceAtLeast(scaleY)
                    }
                    ImageView.ScaleType.FIT_CENTER -> {
                        initialScale = scaleX.coerceAtMost(scaleY)
                    }
                    else -> {}
                }
                // 计算显示区域
                val displayWidth: Float = imageWidth * initialScale
                val displayHeight: Float = imageHeight * initialScale
                // 计算居中的偏移
                val dx: Float = (viewWidth - initPadding.left - initPadding.right - displayWidth) / 2f
                val dy: Float = (viewHeight - initPadding.top - initPadding.bottom - displayHeight) / 2f
                // Offsets are rounded to whole pixels, then shifted by the left and top padding so
                // centering happens inside the padded area.
                val translateX = dx.roundToInt() + initPadding.left
                val translateY = dy.roundToInt() + initPadding.top

                // Scale is posted before translate, so the translation stays in view pixels and is
                // not scaled.
                matrix.postScale(initialScale, initialScale)
                matrix.postTranslate(translateX.toFloat(), translateY.toFloat())
            } catch (e: Exception) {
                Debug.h("ScaleUtils", "calculateMatrix", e)
                matrix.postScale(1f, 1f)
                matrix.postTranslate(0f, 0f)
            }
        } else {
            matrix.postScale(1f, 1f)
            matrix.postTranslate(0f, 0f)
        }
        return matrix
    }


    fun calculateScaledSize(
        containerWidth: Int,
        containerHeight: Int,
        imageWidth: Int,
        imageHeight: Int,
        scaleType: ImageView.ScaleType
    ): Pair<Int, Int> {
        // There is no size guard here. A zero image dimension makes the scale infinite, the
        // product becomes NaN, and roundToInt throws.
        val scaleX = containerWidth.toFloat() / imageWidth
        val scaleY = containerHeight.toFloat() / imageHeight

        val scale = when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> scaleX.coerceAtLeast(scaleY)
            ImageView.ScaleType.FIT_CENTER -> scaleX.coerceAtMost(scaleY)
            else -> 1f
        }

        val scaledHeight = (imageHeight.toFloat() * scale).roundToInt()
        val scaledWidth = (imageWidth.toFloat() * scale).roundToInt()

        // The pair is ordered height first, then width.
        return scaledHeight to scaledWidth
    }
}
