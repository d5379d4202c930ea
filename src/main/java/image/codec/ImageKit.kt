package image.codec

import android.graphics.Bitmap
import android.net.Uri
import com.renvozo.core.types.NativeBitmap
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.ReqBmp
import java.io.OutputStream

/**
 * Loads, saves and inspects images. A load returns null when it fails; the reason is in the
 * request's source info.
 */
interface ImageKit {
    fun loadBitmap(srcPath: String, req: ReqBmp): Bitmap?
    fun loadBitmap(srcData: ByteArray, req: ReqBmp): Bitmap?
    fun loadBitmap(uri: Uri, req: ReqBmp): Bitmap?
    fun loadNativeBitmap(srcPath: String, req: ReqBmp): NativeBitmap?
    fun loadNativeBitmap(srcData: ByteArray, req: ReqBmp): NativeBitmap?
    fun loadNativeBitmap(uri: Uri, req: ReqBmp): NativeBitmap?
    fun save2disk(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean
    fun save2disk(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean
    fun save2mediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri?
    fun save2mediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri?
    fun save2stream(bitmap: Bitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean
    fun save2stream(nativeBmp: NativeBitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean
    fun readInfo(path: String): ImgInfo
    fun readInfo(uri: Uri): ImgInfo
    fun readInfo(data: ByteArray): ImgInfo
}
