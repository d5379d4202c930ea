/*
 * Glide transformation that center-crops a bitmap to the target aspect ratio and draws it with
 * rounded corners into a pooled bitmap. transform() picks the crop size, scales the radius into
 * crop pixels, paints the image through a BitmapShader, and then paints square patches over every
 * corner whose flag is false. A key built from the class name, the radius and the four flags
 * drives equals(), hashCode() and the disk cache key, so instances with the same settings count as
 * the same transformation.
 */
package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.Resource

import java.security.MessageDigest

class RoundedCornersTransform(
    context: Context,
    private var radius: Float,
    private var topLeftSquare: Boolean = true,
    private var topRightSquare: Boolean = true,
    private var bottomLeftSquare: Boolean = true,
    private var bottomRightSquare: Boolean = true
) :
    com.bumptech.glide.load.Transformation<Bitmap> {

    private val bitmapPool = com.bumptech.glide.Glide.get(context).bitmapPool
    /**
     * Concatenates the class name, radius and flags. For example, radius 8 with all flags true
     * appends "8.0truetruetruetrue" to the class name.
     */
    private val cacheKey: String = RoundedCornersTransform::class.java.name + radius +
            topLeftSquare + topRightSquare + bottomLeftSquare + bottomRightSquare
    private val cacheKeyBytes = cacheKey.toByteArray(Charsets.UTF_8)

    /**
     * Equality compares the cache key, so two instances are the same transformation only when
     * radius and every corner flag match.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform && other.cacheKey == cacheKey
    }

    /**
     * The hash comes from the cache key, matching equals().
     */
    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        val toTransform = resource.get()!!
        var width: Int
        var height: Int
        // For a wider target, the source width is kept and the height comes from the target ratio.
        // If that height exceeds the source, the source height is kept instead. A 1000x800 source
        // with a 400x200 target gives a 1000x500 crop, while a 1000x300 source gives 600x300.
        if (outWidth > outHeight) {
            width = toTransform.width
            height = (toTransform.width * (outHeight.toFloat() / outWidth.toFloat())).toInt()
            if (height > toTransform.height) {
                height = toTransform.height
                width = (toTransform.height * (outWidth.toFloat() / outHeight.toFloat())).toInt()
            }
        } else if (outWidth < outHeight) {
            // For a taller target, the same steps run with width and height swapped, starting from
            // the source height.
            height = toTransform.height
            width = (toTransform.height * (outWidth.toFloat() / outHeight.toFloat())).toInt()
            if (width > toTransform.width) {
                width = toTransform.width
                height = (toTransform.width * (outHeight.toFloat() / outWidth.toFloat())).toInt()
            }
        } else {
            // Square target: the side length is the source's shorter side.
            width = minOf(toTransform.width, toTransform.height)
            height = width
        }
        // Converts the radius from target pixels to cropped-bitmap pixels. With a crop height of
        // 500 and outHeight 200, radius 8 becomes 20. The field itself is left as it is.
        val radius = radius * (height.toFloat() / outHeight.toFloat())

        val result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // These offsets center the crop. For the 1000x500 crop of a 1000x800 source, dx is 0 and
        // dy is 150, so the shader shifts the image up by 150 pixels.
        val dx: Int = (toTransform.width - width) / 2
        val dy: Int = (toTransform.height - height) / 2
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            (paint.shader as BitmapShader).setLocalMatrix(matrix)
        }
        paint.isAntiAlias = true
        val rectF = RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // The patches use the same shader paint, so they fill the rounded-off corner with image
        // pixels and make it square. A true flag leaves the corner rounded.
        if (!topLeftSquare) {
            canvas.drawRect(0F, 0F, radius, radius, paint)
        }
        if (!topRightSquare) {
            canvas.drawRect(canvas.width - radius, 0F, canvas.width.toFloat(), radius, paint)
        }
        if (!bottomLeftSquare) {
            canvas.drawRect(0F, canvas.height.toFloat() - radius, radius, canvas.height.toFloat(), paint)
        }
        if (!bottomRightSquare) {
            canvas.drawRect(
                canvas.width - radius,
                canvas.height - radius,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                paint
            )
        }
        // Wraps the result with the pool so the bitmap can be returned to it when the resource is
        // recycled.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, bitmapPool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }
}
