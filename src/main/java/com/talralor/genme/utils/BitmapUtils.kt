/*
 * Shrinks an image file or content URI so that its longest edge or its width fits a pixel limit,
 * turns the pixels to match the EXIF orientation, and writes the result as a file.
 * compressPictures chooses one of the two compress methods for each picture from a type string.
 * Each compress method samples down while decoding through decodeBitmap, scales exactly with
 * scaleBitmap, rotates with correctOrientation and writes with saveBitmap. EXIF is read from the
 * source path after decoding, so a source with the same path as its destination is deleted only
 * after that read.
 */
package com.talralor.genme.utils

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import androidx.exifinterface.media.ExifInterface
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ImageCompressParams
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object BitmapUtils {
    private val DENSITY = Resources.getSystem().displayMetrics.density
    /**
     * readExifOrientation also returns ORIENTATION_NORMAL for a missing tag or a read error, so in
     * those cases the bitmap comes back untouched; any other value yields a new bitmap from
     * rotateBitmap.
     */
    private fun correctOrientation(
        filePath: String,
        bitmap: Bitmap?
    ): Bitmap? {
        val exifOrientation = readExifOrientation(filePath)
        return if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) rotateBitmap(
            bitmap,
            exifOrientation
        ) else bitmap
    }

    /**
     * A null source gives null, and the only caller never passes ORIENTATION_NORMAL.
     */
    private fun rotateBitmap(source: Bitmap?, orientation: Int): Bitmap? {
        if (source == null) {
            return null
        }
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            val matrix = Matrix()
            when (orientation) {
                // The mirror tags negate the x scale; the mirror-and-turn tags combine that mirror
                // with a 180° or -90° rotation.
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.preRotate(180f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.preScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.preRotate(-90f)
                    matrix.preScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.preRotate(90f)
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                // Negative degrees turn counter-clockwise, so ROTATE_270 is expressed as a -90°
                // turn.
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                else -> {}
            }
            // An orientation outside the handled tags leaves an identity matrix, so the pixels are
            // copied without filtering; a real transform is filtered to smooth the result.
            return if (matrix.isIdentity) {
                Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.width,
                    source.height,
                    null,
                    false
                )
            } else {
                Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.width,
                    source.height,
                    matrix,
                    true
                )
            }
        }
        return null
    }

    /**
     * 压缩图片，保证较长边小于limit
     *
     * 如果dstPath 和 filePath 一样，内部会自用原文件删除行为
     */
    fun compressLimitLongEdge(
        resolver: ContentResolver,
        filePath: String,
        dstPath: String,
        width: Int,
        height: Int,
        limit: Int
    ): Boolean {
        // Width and height come from the caller, not from the decoded file, and drive both the
        // sample size and the final aspect ratio; non-positive values fail at once.
        if (width <= 0 || height <= 0) {
            return false
        }
        // Debug output here and below is written only when AppConfigHelper.isNetworkModeOne() is
        // true.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitLongEdge->A filePath=$filePath")
        }
        // The sample size doubles while half of either edge, divided by it, stays above limit, so
        // the decode is still larger than limit and leaves exact sizing to scaleBitmap. Example:
        // at 4000x3000 with limit 1000, 2000/2 = 1000 is no longer above 1000, so inSampleSize is
        // 2 and the decode is about 2000x1500.
        var inSampleSize = 1
        if (width > limit || height > limit) {
            val widthDivide = height / 2
            val heightDivide = width / 2
            while (widthDivide / inSampleSize > limit || heightDivide / inSampleSize > limit) {
                inSampleSize *= 2
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitLongEdge->B inSampleSize=$inSampleSize")
        }
        // A failed or out-of-memory decode gives null, which ends the call with false.
        var bmp = decodeBitmap(resolver, filePath, inSampleSize) ?: return false
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitLongEdge->C")
        }
        val oldWidth = bmp.width
        val oldHeight = bmp.height
        // The long edge becomes exactly limit, and the short edge follows the caller's ratio;
        // continuing the example, 2000x1500 becomes 1000 by 3000*1000/4000 = 750.
        if (oldHeight > limit || oldWidth > limit) {
            bmp = if (width >= height) {
                scaleBitmap(
                    bmp, limit,
                    (height.toFloat() * limit / width).toInt()
                )
            } else {
                scaleBitmap(
                    bmp, (width.toFloat() * limit / height).toInt(),
                    limit
                )
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "compressBitmapLimitLongEdge",
                "bW=" + width + " bH=" + height + " sW=" + oldWidth + " sH=" + oldHeight + " rW=" + bmp.width + " rH=" + bmp.height
            )
        }
        // EXIF is read from filePath here, so this step must stay before the deletion below.
        val rotated = correctOrientation(filePath, bmp)
        // The original can be removed now because the pixels are already in memory.
        if (filePath == dstPath) {
            deleteFileByPath(filePath)
        }
        return saveBitmap(rotated, dstPath)
    }

    /**
     * 压缩图片，保证宽度小于limit
     *
     * 如果dstPath 和 filePath 一样，内部会自用原文件删除行为
     */
    fun compressLimitWidthEdge(
        resolver: ContentResolver,
        filePath: String,
        dstPath: String,
        width: Int,
        height: Int,
        limit: Int
    ): Boolean {
        // Only the width is limited; height plays no part in the sample size and sets only the
        // ratio of the scaled height.
        if (width <= 0 || height <= 0) {
            return false
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitWidthEdge->A filePath=$filePath")
        }
        // Example: width 3000 with limit 1000 gives a half of 1500, which is above 1000, so
        // inSampleSize becomes 2; 750 then stops the loop.
        var inSampleSize = 1
        if (width > limit) {
            val widthDivide = width / 2
            while (widthDivide / inSampleSize > limit) {
                inSampleSize *= 2
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitWidthEdge->B inSampleSize=$inSampleSize")
        }
        var bmp = decodeBitmap(resolver, filePath, inSampleSize) ?: return false
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressBitmapLimitWidthEdge->C")
        }
        val oldWidth = bmp.width
        val oldHeight = bmp.height
        // Continuing the example, about 1500 wide becomes 1000 wide and height*1000/3000 tall; a
        // decode already at or under limit is kept as it is.
        if (oldWidth > limit) {
            bmp = scaleBitmap(
                bmp, limit,
                (height.toFloat() * limit / width).toInt()
            )
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "compressBitmapLimitWidthEdge",
                "bW=" + width + " bH=" + height + " sW=" + oldWidth + " sH=" + oldHeight + " rW=" + bmp.width + " rH=" + bmp.height
            )
        }
        val rotated = correctOrientation(filePath, bmp)
        if (filePath == dstPath) {
            deleteFileByPath(filePath)
        }
        return saveBitmap(rotated, dstPath)
    }

    /**
     * 根据配置的压缩方式：宽度压缩和长边压缩进行压缩图片
     *
     * @param pictures 要压缩的文件列表
     * @param compressPath 压缩保存的路径
     * @param compressParams 压缩配置
     */
    fun compressPictures(
        pictures: List<ImageCompressParams>,
        compressPath: String,
        compressParams: Pair<String, Int>?
    ): MutableList<String> {
        // Without a type and limit, nothing is compressed.
        if (compressParams == null) {
            return mutableListOf()
        }
        var compressResult = false
        val type = compressParams.first
        val limit = compressParams.second
        val compressSuccessed = mutableListOf<String>()
        val contentResolver = BaseApplication.getApplication().contentResolver
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("compressLimitEdgePath->$compressParams")
        }
        // Example: with compressPath /a/out.jpg, index 0 writes /a/out.jpg and index 2 writes
        // /a/2_out.jpg.
        pictures.forEachIndexed { index, it ->
            // The first picture is saved at compressPath; each later one gets its index before
            // the file name, so none overwrites another.
            val dstPath = if (index == 0) compressPath else File(compressPath).run { File(parent, "${index}_$name").path }
            // A type string other than these two counts as a failure for that picture.
            compressResult = when (type) {
                "MAX_PX_LIMIT_WIDTH" -> {
                    compressLimitWidthEdge(
                        contentResolver,
                        it.path,
                        dstPath,
                        it.width,
                        it.height,
                        limit
                    )
                }
                "MAX_PX_LIMIT_LONG" -> {
                    compressLimitLongEdge(
                        contentResolver,
                        it.path,
                        dstPath,
                        it.width,
                        it.height,
                        limit
                    )
                }
                else -> {
                    false
                }
            }
            // Failures are skipped, so the list can be shorter than pictures and its positions
            // need not match the input indices.
            if (compressResult) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("aigcStart start compress after=$dstPath")
                }
                //压缩后，返回一个压缩后的文件目录，而不是原来文件的目录
                compressSuccessed.add(dstPath)
            }
        }
        return compressSuccessed
    }

    /**
     * The file is renamed to its absolute path plus the current millisecond time, and that name is
     * deleted; if the rename fails, the new path does not exist, so the result is false and the
     * original stays.
     */
    fun deleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return false
        }
        val newFile = File(file.absolutePath + System.currentTimeMillis())
        file.renameTo(newFile)
        return newFile.delete()
    }

    fun deleteFileByPath(path: String): Boolean {
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            return deleteFile(file)
        }
        return false
    }

    /**
     * Yields ORIENTATION_NORMAL when the tag is missing, undefined or unreadable, so callers then
     * leave the pixels as they are.
     */
    fun readExifOrientation(filePath: String): Int {
        var exifInterface: ExifInterface? = null
        var result = ExifInterface.ORIENTATION_NORMAL
        try {
            // For a content:/ string, a null stream fails the !! check and falls to the catch; any
            // other string is read as a file path.
            exifInterface = if (filePath.startsWith("content:/")) {
                BaseApplication.getApplication().contentResolver
                    .openInputStream(Uri.parse(filePath))!!.use { ExifInterface(it) }
            } else {
                ExifInterface(filePath)
            }
            result = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            if (result == ExifInterface.ORIENTATION_UNDEFINED) {
                result = ExifInterface.ORIENTATION_NORMAL
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 缩放Bitmap
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // 获得Bitmap的高和宽
        val width = bm.width
        val height = bm.height
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        // Each axis scales on its own, so a target with a different ratio stretches the image;
        // 2000x1500 to 1000x750 gives 0.5 on both axes. Filtering is off here.
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    /**
     * Only the bounds fields of the returned options are filled, with no pixel memory; an empty
     * path or any exception gives null.
     */
    fun decodeBounds(resolver: ContentResolver, filePath: String): BitmapFactory.Options? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var result: BitmapFactory.Options? = BitmapFactory.Options()
        result!!.inJustDecodeBounds = true
        var inputStream: InputStream? = null
        try {
            if (filePath.startsWith("content:/")) {
                inputStream = resolver.openInputStream(Uri.parse(filePath))
            } else {
                inputStream = FileInputStream(filePath)
            }
            BitmapFactory.decodeStream(inputStream, null, result)
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        } finally {
            try {
                inputStream?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        return result
    }

    /**
     * Both exceptions and OutOfMemoryError end in a null result, and the stream is closed in every
     * case.
     */
    fun decodeBitmap(
        resolver: ContentResolver,
        filePath: String,
        inSampleSize: Int
    ): Bitmap? {
        var result: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        var inputStream: InputStream? = null
        try {
            if (filePath.startsWith("content:/")) {
                inputStream = resolver.openInputStream(Uri.parse(filePath))
            } else {
                inputStream = FileInputStream(filePath)
            }
            result = BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        return result
    }

    /**
     * Missing parent directories are created, and an existing file is overwritten because the
     * result of createNewFile is ignored and FileOutputStream truncates. A null bitmap or any I/O
     * failure gives false; otherwise the result of compress is returned.
     */
    fun saveBitmap(bm: Bitmap?, filePath: String, saveAsPng: Boolean = false): Boolean {
        if (bm == null) {
            return false
        }
        val file = File(filePath)
        try {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            file.createNewFile()
        } catch (e: IOException) {
            return false
        }
        val fos: FileOutputStream
        try {
            fos = FileOutputStream(file)
        } catch (e1: FileNotFoundException) {
            return false
        }
        val compressed = bm.compress(if (saveAsPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, fos)
        try {
            fos.flush()
            fos.close()
            return compressed
        } catch (e: IOException) {
            return false
        }
    }
}
