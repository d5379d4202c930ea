/*
 * Decodes bitmaps through ImageDecoder on API 28 and above when the request needs orientation, and
 * hands every other request to the superclass decoders. The path, Uri and byte entry points store
 * the source in req.param (and its length where known) before calling decodeSource, because
 * heifOrientationMatrix reads req.param to get the orientation. decodeSource configures the
 * decoder in its header callback, then compares the result's config and color space with the
 * request. If either differs, or a heif image needs a flip, it redraws into a new bitmap. Each
 * entry point brackets its ImageDecoder work with logStart and logEnd.
 */
package cpp.bmp.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Build

import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp

import java.io.File
import java.nio.ByteBuffer

import image.codec.isPermissionDenied

/**
 * 基于[ImageDecoder]的解码（API 28 及以上），仅在需要方向时使用。
 *
 * 能获取[ImgInfo.orientation]信息。
 * 方向可用于直接处理：当前仅heif支持。
 */
open class ImageDecoderApi : KitApi1() {

    /**
     * **同步 流程**。
     *
     * 解码后若配置、色彩空间与请求不符，或 heif 需要翻转，则重绘到新位图。
     */
    fun decodeSource(src: ImageDecoder.Source, req: ReqBmp): Bitmap {
        // 不需要透明时绘制白色背景
        var drawBgWhite = !req.needAlpha

        // The header callback runs before any pixels are decoded, so initSrcInfo fills srcInfo,
        // including the mimeType that heifOrientationMatrix later checks.
        val rst = ImageDecoder.decodeBitmap(src) { decoder, info, _ ->
            // 记录源图信息
            req.initSrcInfo(info)
            // HARDWARE 位图不可变
            decoder.setMutableRequired(req.cfg != Bitmap.Config.HARDWARE)
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT)
            // 指定色彩空间与目标宽高
            req.getReqColorSpace()?.also(decoder::setTargetColorSpace)
            val dstWH = req.calcDstWH(info.size.width, info.size.height)
            decoder.setTargetSize(dstWH.first, dstWH.second)

            // 按源图格式判断是否可跳过白色背景
            if (drawBgWhite) drawBgWhite =
                !ImgInfo.canSkipDrawBgWhite(info.mimeType)

            // The post-processor runs on the decoded pixels and paints white behind them.
            if (drawBgWhite) decoder.setPostProcessor(::drawWhiteBackground)
            // Returning false from this listener makes a truncated or corrupt image throw instead
            // of returning a partial bitmap.
            decoder.setOnPartialImageListener(::ignorePartialError)
        }

        req.srcInfo.config = rst.config// 仅统计
        var flag = true
        // Bit 0 of resultReDraw marks a config mismatch and bit 1 marks a color space mismatch;
        // flag becomes false if either is set, which forces a redraw.
        if (req.cfg != null && req.cfg != rst.config) {
            req.resultReDraw = req.resultReDraw or 0b00000001
            flag = false
        }
        if (req.getReqColorSpace() != null && rst.colorSpace != null && req.getReqColorSpace() != rst.colorSpace) {
            req.resultReDraw = req.resultReDraw or 0b00000010
            flag = false
        }
        // This runs even when nothing mismatches, because it also records srcInfo.orientation.
        val matrix = heifOrientationMatrix(req, rst.width, rst.height)
        if (matrix != null || !flag) {
            val rb =
                Bitmap.createBitmap(
                    rst.width,
                    rst.height,
                    if (req.cfg == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else req.cfg ?: rst.config ?: Bitmap.Config.ARGB_8888,
                    true,
                    req.getReqColorSpace() ?: rst.colorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB)
                )
            val canvas = Canvas(rb)
            val matRotate = Matrix()
            matrix?.also { matRotate.postConcat(it) }
            // A software canvas cannot read a HARDWARE bitmap, so the source is first copied to
            // ARGB_8888.
            val srcBmp = if (rst.config == Bitmap.Config.HARDWARE) rst.copy(Bitmap.Config.ARGB_8888, false) else rst
            canvas.drawBitmap(srcBmp, matRotate, null)
            // The caller receives only the result, so the intermediate bitmaps are freed here.
            if (srcBmp !== rst) srcBmp.recycle()
            rst.recycle()
            if (req.cfg == Bitmap.Config.HARDWARE) return rb.copy(Bitmap.Config.HARDWARE, false).also { rb.recycle() }
            return rb
        } else {
            return rst
        }
    }

    /** heif：读取并记录方向，需要水平或垂直翻转时返回绕中心翻转的矩阵，否则返回 null */
    private fun heifOrientationMatrix(
        req: ReqBmp,
        width: Int,
        height: Int
    ): Matrix? {
        // Only heif sources get an orientation; others return null and leave srcInfo.orientation
        // untouched.
        if (req.srcInfo.mimeType != "image/heif") return null
        return when (val param = req.param ?: return null) {
            is File -> readOrientationFromFile(param)
            is String -> readOrientationFromPath(param)
            is ByteArray -> readOrientationFromBytes(param)
            is Uri -> readOrientationFromUri(param)
            else -> return null
        }.let {
            req.srcInfo.orientation = it
            when (it) {
                // The matrix mirrors around the center. For a width of 100, x becomes 100 minus x,
                // so column 0 lands at 100. Values 2 and 7 mirror horizontally and values 4 and 5
                // mirror vertically; no rotation is applied here.
                2, 7 -> Matrix().apply {
                    postTranslate(-width / 2f, -height / 2f);postScale(-1f, 1f); postTranslate(width / 2f, height / 2f)
                }
                4, 5 -> Matrix().apply {
                    postTranslate(-width / 2f, -height / 2f); postScale(1f, -1f) ; postTranslate(width / 2f, height / 2f)
                }
                else -> null
            }
        }
    }

    private fun drawWhiteBackground(canvas: Canvas): Int {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        // DST_OVER paints only under existing pixels, so opaque content stays and transparent
        // areas turn white.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        canvas.drawPaint(paint)
        // Reporting OPAQUE lets the decoder treat the result as having no alpha.
        return PixelFormat.OPAQUE  // 背景不透明
    }

    /** partial_image 部分图像：打印异常，返回 false 即中止解码*/
    private fun ignorePartialError(exception: ImageDecoder.DecodeException):Boolean{
        exception.printStackTrace()
        return false
    }

    override fun decodeFromPath(
        srcPath: String,
        req: ReqBmp
    ): Bitmap {
        req.logStart()
        if (!req.needOrientation) return super.decodeFromPath(srcPath, req)
        return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val f = File(srcPath)
            // A path that is not an existing file is opened as an asset name.
            val src = if (f.exists()) {
                req.param = f
                req.srcInfo.__length = f.length()
                ImageDecoder.createSource(f)
            } else {
                req.param = srcPath
                ImageDecoder.createSource(BitmapKit.getAssets(), srcPath)
            }
            // If the decode fails with a permission error, it is retried as a Uri and
            // srcInfo.isPath2Uri is set; any other error is rethrown.
            try {decodeSource(src, req)} catch (e: Throwable) {
                if (isPermissionDenied(e)) {
                    req.srcInfo.isPath2Uri = true
                    decodePathAsUri(srcPath, req)
                } else throw e
            }
        } else {
            super.decodeFromPath(srcPath, req)
        }} finally {req.logEnd()}
    }

    override fun decodeFromUri(uri: Uri, req: ReqBmp): Bitmap {
        req.logStart()
        if (!req.needOrientation) return super.decodeFromUri(uri, req)
        req.param = uri
        return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val src = ImageDecoder.createSource(BitmapKit.contentResolver, uri)
            decodeSource(src, req)
        } else {
            super.decodeFromUri(uri, req)
        }} finally {req.logEnd()}
    }

    override fun decodeFromBytes(srcData: ByteArray, req: ReqBmp): Bitmap {
        req.logStart()
        if (!req.needOrientation) return super.decodeFromBytes(srcData, req)
        req.param = srcData
        req.srcInfo.__length = srcData.size.toLong()
        return try {
        when {
            // From API 31 the byte array can be a source directly; API 28–30 wrap it in a
            // ByteBuffer without copying.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> decodeSource(
                ImageDecoder.createSource(srcData),
                req
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> decodeSource(
                ImageDecoder.createSource(ByteBuffer.wrap(srcData)),
                req
            )
            else -> super.decodeFromBytes(srcData, req)
        }} finally {req.logEnd()}
    }

}
