/*
 * Blurs a bitmap by drawing it onto a smaller pooled canvas, then blurring that copy with
 * RenderScript and falling back to a software blur if RenderScript fails. Equality, hash and disk
 * cache key all derive from radius and sampleSize, so Glide reuses cached results only for
 * matching settings.
 */
package com.talralor.genme.glide.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.RSRuntimeException
import blur.FastBlur
import blur.RSBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * 图片加模糊
 * sampleSize 取样精度 radius 模糊范围
 */
class BlurTransformation(private val radius: Int = 25, private val sampleSize: Int = 1, private val context: Context) :
    BitmapTransformation() {

    companion object {}

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Canvas画布采用压缩后的bitmap，降低像素，提高模糊速度。
        val scaledWidth = toTransform.width / sampleSize
        // sampleSize must be positive; for example, a 1000x800 source with sampleSize 4 yields a
        // 250x200 ARGB_4444 bitmap from the pool.
        val scaledHeight = toTransform.height / sampleSize

        val returnBitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_4444]
        returnBitmap.density = toTransform.density

        val canvas = Canvas(returnBitmap)
        // Scaling by 1/sampleSize makes the full-size source fit the smaller bitmap when drawn at
        // the origin.
        canvas.scale(1.0f / sampleSize, 1.0f / sampleSize)

        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        // 采用RenderScript加速模糊
        return try {
            RSBlur.blur(context, returnBitmap, radius)
        } catch (e: RSRuntimeException) {
            FastBlur.blur(returnBitmap, radius, true)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is BlurTransformation) {
            if (other.radius == radius && other.sampleSize == sampleSize) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // With radius 25 and sampleSize 1 this adds 25010 to the constant; equal instances share
        // radius and sampleSize and so hash alike.
        return 1277683639 + radius * 1000 + sampleSize * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("com.talralor.genme.glide.transformation.BlurTransformation${radius}${sampleSize}").toByteArray(Key.CHARSET))
    }
}
