package cpp.bmp.api

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.AndroidRuntimeException
import com.renvozo.core.types.NativeBitmap
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp
import image.codec.ImageInfoReader
import image.codec.ImageKit
import image.codec.toCompressFormat
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * The image kit on [BitmapFactory] (any API level): decodes at the requested size, applies the
 * EXIF orientation when asked, and saves through [Bitmap.compress].
 */
open class KitApi1 : ImageKit, ImageInfoReader {

    override fun loadBitmap(srcPath: String, req: ReqBmp): Bitmap? = orNull(req) { decodeFromPath(srcPath, req) }

    override fun loadBitmap(srcData: ByteArray, req: ReqBmp): Bitmap? = orNull(req) { decodeFromBytes(srcData, req) }

    override fun loadBitmap(uri: Uri, req: ReqBmp): Bitmap? = orNull(req) { decodeFromUri(uri, req) }

    override fun loadNativeBitmap(srcPath: String, req: ReqBmp): NativeBitmap? = orNull(req) { loadNativeFromPath(srcPath, req) }

    override fun loadNativeBitmap(srcData: ByteArray, req: ReqBmp): NativeBitmap? = orNull(req) { loadNativeFromBytes(srcData, req) }

    override fun loadNativeBitmap(uri: Uri, req: ReqBmp): NativeBitmap? = orNull(req) { loadNativeFromUri(uri, req) }

    override fun save2disk(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean =
        saveToFile(bitmap, dstPath, quality, format)

    override fun save2disk(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean =
        saveNativeToFile(nativeBmp, dstPath, quality, format)

    override fun save2mediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? =
        saveToMediaStore(bitmap, displayName, quality, format)

    override fun save2mediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? =
        saveNativeToMediaStore(nativeBmp, displayName, quality, format)

    override fun save2stream(bitmap: Bitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean =
        saveToStream(bitmap, os, quality, format)

    override fun save2stream(nativeBmp: NativeBitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean =
        saveNativeToStream(nativeBmp, os, quality, format)

    override fun readInfo(path: String): ImgInfo = decodePath(path)

    override fun readInfo(uri: Uri): ImgInfo = decodeUri(uri)

    override fun readInfo(data: ByteArray): ImgInfo = decodeBytes(data)

    // ---- source info ----

    override fun decodePath(path: String): ImgInfo {
        val f = File(path)
        val info = readBounds { o -> openPath(path).use { BitmapFactory.decodeStream(it, null, o) } }
        info.orientation = readOrientationFromPath(path)
        info.__length = if (f.exists()) f.length() else 0
        return info
    }

    override fun decodeUri(uri: Uri): ImgInfo {
        val info = readBounds { o -> openUri(uri).use { BitmapFactory.decodeStream(it, null, o) } }
        info.orientation = readOrientationFromUri(uri)
        return info
    }

    override fun decodeBytes(data: ByteArray): ImgInfo {
        val info = readBounds { o -> BitmapFactory.decodeByteArray(data, 0, data.size, o) }
        info.orientation = readOrientationFromBytes(data)
        info.__length = data.size.toLong()
        return info
    }

    // ---- decoding ----

    open fun decodeFromPath(srcPath: String, req: ReqBmp): Bitmap {
        req.logStart()
        try {
            req.param = srcPath
            req.readSrcInfoFrom(this, srcPath)
            return decodeScaled(req) { o -> openPath(srcPath).use { BitmapFactory.decodeStream(it, null, o) } }
        } finally {
            req.logEnd()
        }
    }

    open fun decodeFromUri(uri: Uri, req: ReqBmp): Bitmap {
        req.logStart()
        try {
            req.param = uri
            req.readSrcInfoFrom(this, uri)
            return decodeScaled(req) { o -> openUri(uri).use { BitmapFactory.decodeStream(it, null, o) } }
        } finally {
            req.logEnd()
        }
    }

    open fun decodeFromBytes(srcData: ByteArray, req: ReqBmp): Bitmap {
        req.logStart()
        try {
            req.param = srcData
            req.readSrcInfoFrom(this, srcData)
            return decodeScaled(req) { o -> BitmapFactory.decodeByteArray(srcData, 0, srcData.size, o) }
        } finally {
            req.logEnd()
        }
    }

    /**
     * A file path the app may not open directly, read through its file Uri.
     */
    protected fun decodePathAsUri(srcPath: String, req: ReqBmp): Bitmap = decodeFromUri(Uri.fromFile(File(srcPath)), req)

    open fun loadNativeFromPath(srcPath: String, req: ReqBmp): NativeBitmap {
        req.checkReqNativeBitmap()
        return NativeBitmap.createBitmap(srcPath, decodeFromPath(srcPath, req))
    }

    open fun loadNativeFromUri(uri: Uri, req: ReqBmp): NativeBitmap {
        req.checkReqNativeBitmap()
        return NativeBitmap.createBitmap(uri.toString(), decodeFromUri(uri, req))
    }

    open fun loadNativeFromBytes(srcData: ByteArray, req: ReqBmp): NativeBitmap {
        req.checkReqNativeBitmap()
        return NativeBitmap.createBitmap("bytes", decodeFromBytes(srcData, req))
    }

    /**
     * Like [loadNativeFromPath] through the file's Uri; null on failure, with the reason in
     * the request's errorMsg.
     */
    protected fun loadNativeFromPathAsUri(srcPath: String, req: ReqBmp): NativeBitmap? =
        orNull(req) { loadNativeFromUri(Uri.fromFile(File(srcPath)), req) }

    // ---- orientation (EXIF; 1 is normal, 0 when it can't be read) ----

    fun readOrientationFromFile(f: File): Int = orientation { ExifInterface(f.absolutePath) }

    fun readOrientationFromPath(path: String): Int =
        if (File(path).exists()) readOrientationFromFile(File(path))
        else orientation { openPath(path).use { ExifInterface(it) } }

    fun readOrientationFromBytes(data: ByteArray): Int = orientation { ExifInterface(ByteArrayInputStream(data)) }

    fun readOrientationFromUri(uri: Uri): Int = orientation { openUri(uri).use { ExifInterface(it) } }

    // ---- saving ----

    open fun saveToFile(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
        checkFormat(format)
        checkQuality(quality)
        File(dstPath).parentFile?.mkdirs()
        return FileOutputStream(dstPath).use { bitmap.compress(format.toCompressFormat(), quality, it) }
    }

    open fun saveNativeToFile(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean =
        nativeBmp.image?.let { saveToFile(it, dstPath, quality, format) } ?: false

    open fun saveToMediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
        checkFormat(format)
        checkQuality(quality)
        return saveUriHelper(bitmap.width, bitmap.height, displayName, format) { uri, resolver ->
            resolver.openOutputStream(uri)?.use { bitmap.compress(format.toCompressFormat(), quality, it) } ?: false
        }
    }

    open fun saveNativeToMediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? =
        nativeBmp.image?.let { saveToMediaStore(it, displayName, quality, format) }

    open fun saveToStream(bitmap: Bitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean {
        checkFormat(format)
        checkQuality(quality)
        return bitmap.compress(format.toCompressFormat(), quality, os)
    }

    open fun saveNativeToStream(nativeBmp: NativeBitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean =
        nativeBmp.image?.let { saveToStream(it, os, quality, format) } ?: false

    protected fun checkFormat(format: ImgFormat) {
        if (format == ImgFormat.HEIF) throw IllegalArgumentException("Saving as HEIF is not supported.")
    }

    protected fun checkQuality(quality: Int) {
        if (quality !in 0..100) throw IllegalArgumentException("quality must be 0..100, was $quality.")
    }

    /**
     * Adds an image entry to the media store and lets [write] fill it; the entry is removed again
     * when writing fails. Returns the entry's Uri, or null.
     */
    protected fun saveUriHelper(
        width: Int, height: Int, displayName: String, format: ImgFormat,
        write: (Uri, ContentResolver) -> Boolean
    ): Uri? {
        val resolver = BitmapKit.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, format.mimeType)
            put(MediaStore.Images.Media.WIDTH, width)
            put(MediaStore.Images.Media.HEIGHT, height)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val ok = try {
            write(uri, resolver)
        } catch (e: Exception) {
            false
        }
        if (!ok) {
            resolver.delete(uri, null, null)
            return null
        }
        return uri
    }

    // ---- helpers ----

    private fun openPath(path: String): InputStream =
        if (File(path).exists()) File(path).inputStream() else BitmapKit.getAssets().open(path)

    private fun openUri(uri: Uri): InputStream =
        BitmapKit.contentResolver.openInputStream(uri) ?: throw AndroidRuntimeException("openInputStream('$uri') return null.")

    private fun readBounds(decode: (BitmapFactory.Options) -> Any?): ImgInfo {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(o)
        return ImgInfo().apply {
            width = o.outWidth
            height = o.outHeight
            mimeType = o.outMimeType
            config = o.outConfig
        }
    }

    private fun orientation(open: () -> ExifInterface): Int = try {
        open().getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    } catch (e: Exception) {
        0
    }

    private fun <T> orNull(req: ReqBmp, load: () -> T): T? = try {
        load()
    } catch (e: Throwable) {
        req.srcInfo.errorMsg = e.toString()
        null
    }

    /**
     * Decodes at the power-of-two sample nearest above the requested size, scales to it exactly,
     * then turns the result upright when the request asks for orientation.
     */
    private fun decodeScaled(req: ReqBmp, decode: (BitmapFactory.Options) -> Bitmap?): Bitmap {
        val info = req.srcInfo
        if (info.width <= 0 || info.height <= 0) {
            throw AndroidRuntimeException("Not an image: ${info.loadErrorMessage()}")
        }
        val (dstW, dstH) = req.calcDstWH(info.width, info.height)
        val o = BitmapFactory.Options()
        var sample = 1
        while (info.width / (sample * 2) >= dstW && info.height / (sample * 2) >= dstH) sample *= 2
        o.inSampleSize = sample
        o.inPreferredConfig = req.cfg ?: Bitmap.Config.ARGB_8888
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            req.getReqColorSpace()?.let { o.inPreferredColorSpace = it }
        }
        var bmp = decode(o) ?: throw AndroidRuntimeException("Decoding failed: ${info.loadErrorMessage()}")
        if (bmp.width != dstW || bmp.height != dstH) {
            val scaled = Bitmap.createScaledBitmap(bmp, dstW, dstH, true)
            if (scaled !== bmp) bmp.recycle()
            bmp = scaled
        }
        if (req.needOrientation) {
            val m = orientationMatrix(info.orientation)
            if (m != null) {
                val turned = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
                if (turned !== bmp) bmp.recycle()
                bmp = turned
            }
        }
        info.config = bmp.config
        return bmp
    }

    private fun orientationMatrix(orientation: Int): Matrix? = when (orientation) {
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> Matrix().apply { postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_ROTATE_180 -> Matrix().apply { postRotate(180f) }
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> Matrix().apply { postScale(1f, -1f) }
        ExifInterface.ORIENTATION_TRANSPOSE -> Matrix().apply { postRotate(90f); postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_ROTATE_90 -> Matrix().apply { postRotate(90f) }
        ExifInterface.ORIENTATION_TRANSVERSE -> Matrix().apply { postRotate(270f); postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_ROTATE_270 -> Matrix().apply { postRotate(270f) }
        else -> null
    }
}
