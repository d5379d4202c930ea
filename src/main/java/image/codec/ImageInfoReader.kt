package image.codec

import android.net.Uri
import cpp.bmp.i.ImgInfo

/**
 * Reads what a source image is (size, type, orientation) without decoding its pixels.
 */
interface ImageInfoReader {
    fun decodePath(path: String): ImgInfo
    fun decodeUri(uri: Uri): ImgInfo
    fun decodeBytes(data: ByteArray): ImgInfo
}
