package cpp.bmp.i

import android.graphics.Bitmap
import android.graphics.ColorSpace
import androidx.annotation.Keep

/**
 * What is known of a source image: its size, EXIF orientation (0 when unread), MIME type, and how
 * it was decoded. errorMsg holds the reason of the last failed load.
 */
@Keep
class ImgInfo {
    var width: Int = 0
    var height: Int = 0
    var orientation: Int = 0
    var mimeType: String? = null
    var config: Bitmap.Config? = null
    var __length: Long = 0
    var isPath2Uri: Boolean = false
    var errorMsg: String = ""
    private var cs: ColorSpace? = null

    fun setColorSpace(cs: ColorSpace?) {
        this.cs = cs
    }

    fun getColorSpace(): ColorSpace? = cs

    fun loadErrorMessage(): String =
        "$errorMsg (mimeType=$mimeType, ${width}x$height, orientation=$orientation, length=$__length, path2Uri=$isPath2Uri)"

    companion object {
        /**
         * Formats that have no alpha channel need no white background drawn under them.
         */
        @JvmStatic
        fun canSkipDrawBgWhite(mimeType: String?): Boolean =
            mimeType == "image/jpeg" || mimeType == "image/heif" || mimeType == "image/bmp"
    }
}
