/*
 * Decodes images from file paths, assets, content Uris and byte arrays, and encodes bitmaps to
 * files, the media store and streams, through JNI functions in a native library that the companion
 * loads only on Android 11 (API 30, R) and later. Each decode and load method first checks its
 * conditions and otherwise defers to the ImageDecoderApi parent: below R, when the BitmapKit
 * option asks for it (decode to Bitmap), or when the request doesn't need orientation (load to
 * NativeBitmap). Native calls receive the request's size bounds, alpha flag, config and
 * color-space codes, plus req.srcInfo, whose mimeType and errorMsg are read after the call
 * returns. Native-bitmap loads fall back in a chain: path to bytes or Uri, Uri descriptor to
 * stream bytes, and bytes to the parent. Native loads that succeed directly get their mirroring
 * from applyHeifOrientation when the mime type is HEIF.
 */
package cpp.bmp.api

import android.content.ContentResolver
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.AndroidRuntimeException
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp
import com.renvozo.core.types.NativeBitmap
import com.renvozo.pug.core.PugLog
import image.codec.isPermissionDenied
import image.codec.toCompressFormat
import image.codec.toFormatCode
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

/**
 * 实现类说明:
 * 用 ndk 解码及保存图片; native 库仅在 Android 11+ 载入.
 */
class KitApi30NDK : ImageDecoderApi() {

    /**
     * Decodes a path to an Android Bitmap natively. An existing file goes through nFile2Bitmap,
     * and anything else is treated as an asset name read through the AssetManager from BitmapKit.
     * It passes true for returnAndroidBitmap, matching the Bitmap return type.
     */
    override fun decodeFromPath(srcPath: String, req: ReqBmp): Bitmap {
        // When this BitmapKit option is set, the parent's decoding is used instead, even on
        // Android 11+.
        if (BitmapKit.option_Api30NDK_returnAndroidBitmap_by_Api28)
            return super.decodeFromPath(srcPath, req)

        // Below Android 11 the companion init loads no library, so an external call would fail
        // with UnsatisfiedLinkError; the parent handles these versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.decodeFromPath(srcPath, req)


        req.logStart()

        // File.exists decides the source kind: "/sdcard/a.jpg" present on disk goes to
        // nFile2Bitmap, while "img/a.png" not found on disk is looked up as an asset.
        val bmp = if (File(srcPath).exists())
            nFile2Bitmap(srcPath, req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), true, req.srcInfo)
        else
            nAsset2Bitmap(srcPath, BitmapKit.getAssets(), req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), true, req.srcInfo)

        req.logEnd()
        return bmp
    }

    /**
     * Decodes a content Uri by opening it as a ParcelFileDescriptor and handing the raw descriptor
     * int to native code; a null descriptor from the resolver becomes an AndroidRuntimeException.
     */
    override fun decodeFromUri(uri: Uri, req: ReqBmp): Bitmap {
        if (BitmapKit.option_Api30NDK_returnAndroidBitmap_by_Api28)
            return super.decodeFromUri(uri, req)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.decodeFromUri(uri, req)


        req.logStart()

        val resolver = BitmapKit.contentResolver

        var fd: ParcelFileDescriptor? = null
        try {
            fd = resolver.openFileDescriptor(uri, "")
                    ?: throw AndroidRuntimeException("ContentResolver.openFileDescriptor(uri) return null. uri<$uri>")

            return nFD2Bitmap(fd.fd, req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), true, req.srcInfo)

        } finally {
            // The descriptor is closed after native decoding returns or throws, and the end is
            // logged even when opening failed.
            fd?.close()
            req.logEnd()
        }
    }

    /**
     * Loads a path into a NativeBitmap. It tries native file decoding first, then the file's
     * bytes, then the Uri route on permission errors, and uses asset decoding when the file
     * doesn't exist. Here the parent is used when orientation isn't requested, not under the
     * BitmapKit option used by the decode methods.
     */
    override fun loadNativeFromPath(srcPath: String, req: ReqBmp): NativeBitmap {
        if (!req.needOrientation)
            return super.loadNativeFromPath(srcPath, req)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.loadNativeFromPath(srcPath, req)

        req.logStart()
        req.checkReqNativeBitmap()

        val src = File(srcPath)

        var nb: NativeBitmap?
        if (src.exists()) {
            // Passing false asks for a native bitmap. A null result means native decoding failed,
            // and srcInfo.errorMsg becomes the default exception message.
            nb = nFile2NativeBitmap(srcPath, req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), false, req.srcInfo)
            if (nb == null) {
                // native 读文件失败: 先改读字节; 无读权限时改走 Uri 方式
                var returnEx: Throwable = AndroidRuntimeException(req.srcInfo.errorMsg)

                // First fallback: read the whole file in Java and decode the bytes through
                // loadNativeFromBytes, which can itself fall back to the parent.
                try {
                    val inputStream = FileInputStream(srcPath)

                    PugLog.errorFormat("", "" + srcPath + "")
                    nb = loadNativeFromBytes(inputStream.readBytes(), req)

                    inputStream.close()
                } catch (e: Throwable) {
                    // Second fallback: when the read fails for lack of permission, the source is
                    // marked as a path turned into a Uri and retried through
                    // loadNativeFromPathAsUri; any other error replaces the default exception.
                    if (isPermissionDenied(e)) {
                        req.srcInfo.isPath2Uri = true
                        // Clearing errorMsg first means that a message present afterwards came
                        // from the Uri attempt, and only such a message replaces the native file
                        // error.
                        req.srcInfo.errorMsg = ""

                        nb = loadNativeFromPathAsUri(srcPath, req)
                        if (req.srcInfo.errorMsg.isNotEmpty())
                            returnEx = AndroidRuntimeException(req.srcInfo.errorMsg)
                    } else {
                        returnEx = e
                    }
                }

                // nb is still null when the byte read threw a non-permission error or the Uri
                // route produced nothing; the exception chosen above is then thrown.
                if (nb == null)
                    throw returnEx
            } else {
                // Orientation is applied here only on direct native success; on the byte fallback,
                // loadNativeFromBytes applies it itself.
                applyHeifOrientation(nb, req, src)
            }
        } else {
            // The asset decoder is declared to return a non-null NativeBitmap, so assets have no
            // fallback chain.
            nb = nAsset2NativeBitmap(srcPath, BitmapKit.getAssets(), req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), false, req.srcInfo)
            if (nb != null)
                applyHeifOrientation(nb, req, srcPath)
        }

        req.logEnd()
        return nb
    }

    /**
     * 原地修改 nb 方向
     */
    private fun applyHeifOrientation(nb: NativeBitmap, req: ReqBmp, src: Any) {
        // Only sources whose srcInfo.mimeType is exactly "image/heif" are changed; all other
        // formats return untouched.
        if (req.srcInfo.mimeType != "image/heif")
            return

        // The reader is picked by the source's runtime type, matching what each caller passes
        // (File, asset path String, ByteArray or Uri). Any other type counts as 1, which matches
        // neither flip branch.
        val orientation: Int = when (src) {
            is File -> readOrientationFromFile(src)
            is String -> readOrientationFromPath(src)
            is ByteArray -> readOrientationFromBytes(src)
            is Uri -> readOrientationFromUri(src)
            else -> 1
        }

        // The value is stored in srcInfo before any flip, so it is recorded even when no flip
        // applies.
        req.srcInfo.orientation = orientation
        // Only the mirrored EXIF orientations flip here: 2 and 7 mirror left-right, and 4 and 5
        // mirror top-bottom. For example, orientation 5 leads to nb.flip(1). The values 1, 3, 6
        // and 8 cause no change in this method.
        when (orientation) {
            2, 7 -> {
                nb.flip(0) // 左右
            }
            4, 5 -> {
                nb.flip(1) // 上下翻转
            }
        }
    }

    /**
     * Loads a content Uri into a NativeBitmap. It first decodes natively from a file descriptor;
     * if that throws or returns null, it reads the stream's bytes and passes them to
     * loadNativeFromBytes.
     */
    override fun loadNativeFromUri(uri: Uri, req: ReqBmp): NativeBitmap {
        if (!req.needOrientation)
            return super.loadNativeFromUri(uri, req)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.loadNativeFromUri(uri, req)

        req.logStart()
        req.checkReqNativeBitmap()

        val resolver = BitmapKit.contentResolver

        var nb: NativeBitmap? = null
        var fd: ParcelFileDescriptor? = null
        try {
            // The inner try logs and swallows descriptor and native errors so that the byte-stream
            // retry still runs; errors from the retry itself propagate.
            try {
                fd = resolver.openFileDescriptor(uri, "")
                    ?: throw AndroidRuntimeException("ContentResolver.openFileDescriptor(uri) return null. uri<$uri>")

                nb = nFD2NativeBitmap(
                    fd.fd, req.maxLongSide, req.minLongSide, req.needAlpha,
                    req.config2NativeInt(), req.colorSpace2NativeInt(), false, req.srcInfo
                )
            } catch (e: Throwable) {
                PugLog.errorCause("", e)
                PugLog.errorFormat("", "loadNativeBitmap(uri, req) fail. retry loadNativeBitmap(byte[], req). uri=$uri")
            }

            if (nb == null) {
                val ins = resolver.openInputStream(uri)
                    ?: throw AndroidRuntimeException("openInputStream('$uri') return null.")
                val bytes = ins.readBytes()
                ins.close()

                // For this path, HEIF orientation is handled inside loadNativeFromBytes.
                nb = loadNativeFromBytes(bytes, req)
            } else {
                applyHeifOrientation(nb, req, uri)
            }
            return nb
        } finally {
            // The descriptor is closed once, whether the native attempt succeeded, failed or the
            // retry threw.
            fd?.close()
            req.logEnd()
        }
    }

    /**
     * Decodes an in-memory buffer natively, passing srcData.size as the length so the whole array
     * is read. On a null result it falls back to the parent with the same request.
     */
    override fun loadNativeFromBytes(srcData: ByteArray, req: ReqBmp): NativeBitmap {
        if (!req.needOrientation)
            return super.loadNativeFromBytes(srcData, req)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.loadNativeFromBytes(srcData, req)

        req.logStart()
        req.checkReqNativeBitmap()

        var nb = nBuffer2NativeBitmap(srcData, srcData.size, req.maxLongSide, req.minLongSide, req.needAlpha,
            req.config2NativeInt(), req.colorSpace2NativeInt(), false, req.srcInfo)
        if (nb == null) {
            PugLog.errorFormat("", "")
            nb = super.loadNativeFromBytes(srcData, req)
        } else {
            applyHeifOrientation(nb, req, srcData)
        }

        req.logEnd()
        return nb
    }

    /**
     * Decodes a buffer natively, asking for an Android Bitmap, with no Kotlin-side fallback.
     */
    override fun decodeFromBytes(srcData: ByteArray, req: ReqBmp): Bitmap {
        if (BitmapKit.option_Api30NDK_returnAndroidBitmap_by_Api28)
            return super.decodeFromBytes(srcData, req)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.decodeFromBytes(srcData, req)


        req.logStart()

        val bmp = nBuffer2Bitmap(srcData, srcData.size, req.maxLongSide, req.minLongSide, req.needAlpha,
                req.config2NativeInt(), req.colorSpace2NativeInt(), true, req.srcInfo)

        req.logEnd()
        return bmp
    }

    /**
     * Encodes a Bitmap to a file natively and creates missing parent directories first. Format and
     * quality are validated before the native call, and the format is passed as the integer code
     * from toFormatCode.
     */
    @Throws(IOException::class)
    override fun saveToFile(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.saveToFile(bitmap, dstPath, quality, format)

        checkFormat(format)
        checkQuality(quality)

        val dst = File(dstPath)
        // dst.parentFile is used without a null check, so dstPath needs a directory part, such as
        // "/data/x/out.jpg" rather than "out.jpg".
        if (!dst.parentFile.exists())
            dst.parentFile.mkdirs()

        return nBitmap2File(bitmap, dstPath, quality, format.toCompressFormat().toFormatCode())
    }

    /**
     * Works like saveToFile, but for a NativeBitmap, which is handed to native code as the Long
     * from nativeInstance().
     */
    @Throws(IOException::class)
    override fun saveNativeToFile(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return super.saveNativeToFile(nativeBmp, dstPath, quality, format)

        checkFormat(format)
        checkQuality(quality)

        val dst = File(dstPath)
        if (!dst.parentFile.exists())
            dst.parentFile.mkdirs()

        return nNativeBitmap2File(nativeBmp.nativeInstance(), dstPath, quality, format.toCompressFormat().toFormatCode())
    }

    /**
     * saveUriHelper from the parent receives the bitmap's size and display name and calls the
     * lambda with the target Uri and resolver. The lambda returns whether native encoding into the
     * descriptor succeeded.
     */
    override fun saveToMediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
        checkQuality(quality)

        return saveUriHelper(bitmap.width, bitmap.height, displayName, format) { uri, resolver ->
            var fd: ParcelFileDescriptor? = null
            try {
                fd = resolver.openFileDescriptor(uri, "")
                        ?: throw AndroidRuntimeException("ContentResolver.openFileDescriptor(uri) return null. uri<$uri>")

                val isOk = nBitmap2FD(bitmap, fd.fd, quality, format.toCompressFormat().toFormatCode())
                if (!isOk)
                    PugLog.errorFormat("", "nBitmap2FD() return false. displayName=$displayName")

                isOk
            } finally {
                // The descriptor is closed after native encoding, whether it succeeded or threw.
                fd?.close()
            }
        }
    }

    override fun saveNativeToMediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
        checkQuality(quality)

        // Same descriptor flow as saveToMediaStore, encoding the NativeBitmap through its
        // nativeInstance() handle.
        return saveUriHelper(nativeBmp.width, nativeBmp.height, displayName, format) { uri, resolver ->
            var fd: ParcelFileDescriptor? = null
            try {
                fd = resolver.openFileDescriptor(uri, "")
                        ?: throw AndroidRuntimeException("ContentResolver.openFileDescriptor(uri) return null. uri<$uri>")

                val isOk = nNativeBitmap2FD(nativeBmp.nativeInstance(), fd.fd, quality, format.toCompressFormat().toFormatCode())
                if (!isOk)
                    PugLog.errorFormat("", "nNativeBitmap2FD() return false. displayName=$displayName")

                isOk
            } finally {
                fd?.close()
            }
        }
    }

    /**
     * Encodes straight into the caller's OutputStream; this method does not close the stream, so
     * the caller keeps ownership of it.
     */
    override fun saveToStream(bitmap: Bitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean {
        checkFormat(format)
        checkQuality(quality)

        return nBitmap2Stream(bitmap, os, quality, format.toCompressFormat().toFormatCode())
    }

    override fun saveNativeToStream(nativeBmp: NativeBitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean {
        checkFormat(format)
        checkQuality(quality)

        return nNativeBitmap2Stream(nativeBmp.nativeInstance(), os, quality, format.toCompressFormat().toFormatCode())
    }

    companion object {
        /**
         * 载入 so 库
         */
        init {
            // c++_shared is loaded first so that it is present when the libraries linked against
            // it load. On older versions nothing is loaded, which is why the decode, load and
            // file-save methods check SDK_INT first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                System.loadLibrary("c++_shared")
                System.loadLibrary("mttypes")
                System.loadLibrary("")
            }
        }

        @JvmStatic
        private external fun nSetLogFuncAddress(value: Long)
    }

    /**
     * The external decoders share one parameter order: the source, the maxLongSide and minLongSide
     * bounds, needAlpha, config and colorSpace as integer codes from ReqBmp, the
     * returnAndroidBitmap flag, and the ImgInfo that the Kotlin side reads back after the call.
     */
    private external fun nAsset2Bitmap(
        path: String, assetManager: AssetManager, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): Bitmap

    private external fun nAsset2NativeBitmap(
        path: String, assetManager: AssetManager, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): NativeBitmap

    private external fun nFD2Bitmap(
        fd: Int, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): Bitmap

    /**
     * The NativeBitmap-returning descriptor, file and buffer variants are declared nullable, and
     * their callers treat null as failure and start a fallback.
     */
    private external fun nFD2NativeBitmap(
        fd: Int, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): NativeBitmap?

    private external fun nFile2Bitmap(
        path: String, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): Bitmap

    private external fun nFile2NativeBitmap(
        path: String, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): NativeBitmap?

    private external fun nBitmap2FD(bitmap: Bitmap, fd: Int, quality: Int, format: Int): Boolean

    /**
     * The encoders take a quality that has passed checkQuality and a format code from
     * toCompressFormat().toFormatCode(), and return a Boolean that the callers treat as success or
     * failure.
     */
    private external fun nBitmap2File(bitmap: Bitmap, path: String, quality: Int, format: Int): Boolean
    private external fun nBitmap2Stream(bitmap: Bitmap, os: OutputStream, quality: Int, format: Int): Boolean

    /**
     * The NativeBitmap encoders receive the handle from nativeInstance() rather than the object.
     */
    private external fun nNativeBitmap2FD(nativeInstance: Long, fd: Int, quality: Int, format: Int): Boolean

    private external fun nNativeBitmap2File(nativeInstance: Long, path: String, quality: Int, format: Int): Boolean
    private external fun nNativeBitmap2Stream(nativeInstance: Long, os: OutputStream, quality: Int, format: Int): Boolean

    private external fun nLogBitmap(bitmap: Bitmap): String
    private external fun nBuffer2Bitmap(
        buffer: ByteArray, length: Int, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): Bitmap

    private external fun nBuffer2NativeBitmap(
        buffer: ByteArray, length: Int, maxLongSide: Int, minLongSide: Int, needAlpha: Boolean,
        config: Int, colorSpace: Int, returnAndroidBitmap: Boolean, srcInfo: ImgInfo
    ): NativeBitmap?

}
