package cpp.bmp.kit

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.util.AndroidRuntimeException
import androidx.annotation.Keep
import image.codec.ImageInfoReader
import cpp.bmp.i.ImgInfo
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.roundToInt

/**
 * A ReqBmp is a simple class for specifying the requested size for a Bitmap to load.
 *
 * @param maxLongSide the requested size to load as the maximum value of the bitmap
 *                    when loading an image larger than the requested size.
 *                    When value is <= `0`, set to [Int.MAX_VALUE].
 *                    Constructing with a [minLongSide] > [maxLongSide] will produce an [AndroidRuntimeException].
 *
 * @param minLongSide the requested size to load as the minimum value of the bitmap
 *                    when loading a image smaller than the requested size.
 *                    When value is <= `0`, set to 0.
 *                    Constructing with a [minLongSide] > [maxLongSide] will produce an [AndroidRuntimeException].
 *
 * @param needAlpha `true` if the decoded bitmap must support per-pixel alpha, `false` otherwise.
 *
 * @param needOrientation `true` if the decoded bitmap must apply exif orientation, `false` otherwise.
 *
 * @param cfg `null`, `Bitmap.Config.ARGB_8888` or `Bitmap.Config.RGBA_F16`.
 *            `Bitmap.Config.RGBA_F16`: only on Android 8.0 (API 26) and above devices,
 *            native support to load to RGBA_F16, other system versions will convert to ARGB_8888.
 *
 * @param cs the requested color space, or `null`.
 */
@Keep
class ReqBmp(
    maxLongSide: Int,
    minLongSide: Int,
    /**
     * `true` if the decoded bitmap must support per-pixel alpha, `false` otherwise
     */
    val needAlpha: Boolean,
    /**
     * `true` if the decoded bitmap must apply exif orientation, `false` otherwise.
     */
    val needOrientation: Boolean,
    val cfg: Bitmap.Config?,
    cs: ColorSpace?
) {

    companion object {

        /**
         * Make a [ReqBmp] with need the max long side of the image,
         * and no limit on the min long side.
         */
        @JvmStatic
        fun make(maxLongSide: Int): ReqBmp = makeMaxLongSide(maxLongSide)

        /**
         * Make a [ReqBmp] with a range of max and min of the image.
         */
        @JvmStatic
        fun make(maxLongSide: Int, minLongSide: Int): ReqBmp = makeRange(maxLongSide, minLongSide)

        /**
         * Make a [ReqBmp] with a range of max and min of the image,
         * and whether per-pixel alpha is needed.
         */
        @JvmStatic
        fun make(maxLongSide: Int, minLongSide: Int, needAlpha: Boolean): ReqBmp =
            makeWithOrientation(maxLongSide, minLongSide, needAlpha)

        /**
         * Make a [ReqBmp] with a range of max and min of the image,
         * and should the user needs.
         */
        @JvmStatic
        fun make(maxLongSide: Int, minLongSide: Int, needOrientation: Boolean, needAlpha: Boolean): ReqBmp =
            makeFull(maxLongSide, minLongSide, needOrientation, needAlpha)

        /**
         * Make a [ReqBmp] with need the max long side of the image,
         * and no limit on the min long side.
         */
        fun makeMaxLongSide(maxLongSide: Int): ReqBmp = makeRange(maxLongSide, 0)

        /**
         * Make a [ReqBmp] with a range of max and min of the image,
         * without per-pixel alpha.
         */
        fun makeRange(maxLongSide: Int, minLongSide: Int): ReqBmp =
            makeWithOrientation(maxLongSide, minLongSide, needAlpha = false)

        /**
         * Make a [ReqBmp] with a range of max and min of the image.
         * And specially processed according to the direction of the picture.
         */
        fun makeWithOrientation(
            maxLongSide: Int,
            minLongSide: Int,
            needAlpha: Boolean
        ): ReqBmp {
            // Five arguments resolve to the five-parameter secondary constructor, where
            // needOrientation is third. That constructor leaves cs null, so the color space is
            // only set by the step below.
            return ReqBmp(
                maxLongSide, minLongSide,
                needOrientation = true,
                needAlpha, BitmapKit.defConfig
            ).also {
                BitmapKit.applyDefColorSpace(it)
            }
        }

        /**
         * Make a [ReqBmp] with a range of max and min of the image,
         * and should the user needs.
         */
        fun makeFull(
            maxLongSide: Int,
            minLongSide: Int,
            needOrientation: Boolean,
            needAlpha: Boolean
        ): ReqBmp {
            return ReqBmp(
                maxLongSide, minLongSide,
                needOrientation,
                needAlpha, BitmapKit.defConfig
            ).also {
                BitmapKit.applyDefColorSpace(it)
            }
        }

    }

    /*
     * For internal use only.
     */
    internal var param: Any? = null

    var resultReDraw: Int = 0

    internal var srcInfo: ImgInfo = ImgInfo()

    fun getSrcInfo(): ImgInfo = srcInfo

    private var cs: ColorSpace? = cs

    /*
     * The requested size for loading to the source of a Bitmap.
     */
    val maxLongSide: Int
    val minLongSide: Int

    constructor(maxLongSide: Int) : this(maxLongSide, 0)

    /**
     * Unlike make(max, min), which goes through makeRange with needAlpha false, this constructor
     * turns needAlpha on. needOrientation is on and cfg is null.
     */
    constructor(maxLongSide: Int, minLongSide: Int) : this(maxLongSide, minLongSide, true)

    constructor(maxLongSide: Int, needAlpha: Boolean) : this(maxLongSide, 0, needAlpha)

    constructor(maxLongSide: Int, minLongSide: Int, needAlpha: Boolean)
            : this(maxLongSide, minLongSide, true, needAlpha)

    constructor(maxLongSide: Int, minLongSide: Int, needOrientation: Boolean, needAlpha: Boolean)
            : this(maxLongSide, minLongSide, needOrientation, needAlpha, null)

    /**
     * The primary constructor takes needAlpha before needOrientation, so these two arguments are
     * passed in swapped order on purpose; the color space starts as null.
     */
    constructor(
        maxLongSide: Int,
        minLongSide: Int,
        needOrientation: Boolean,
        needAlpha: Boolean,
        cfg: Bitmap.Config?
    ) : this(maxLongSide, minLongSide, needAlpha, needOrientation, cfg, null)

    init {
        // These are the constructor parameters, not the properties, because the names shadow each
        // other. Both values are normalised before the properties are assigned.
        val (max, min) = checkMaxMin(maxLongSide, minLongSide)
        this.maxLongSide = max
        this.minLongSide = min
    }

    private fun checkMaxMin(maxLongSide: Int, minLongSide: Int): Pair<Int, Int> {
        // A value of zero or less means "no limit". For example, max 0 and min 100 give max
        // Int.MAX_VALUE and min 100.
        val max = if (maxLongSide <= 0) Int.MAX_VALUE else maxLongSide
        val min = if (minLongSide <= 0) 0 else minLongSide
        // The check runs after normalisation, so max 0 with min 500 is accepted. The message
        // reports the raw arguments, not the normalised ones.
        if (min > max) {
            throw AndroidRuntimeException(
                "The value of 'max' must be greater than 'min'. min=$minLongSide, max=$maxLongSide."
            )
        }
        return max to min
    }

    /**
     * Determine a set of expected output widths and heights based on the
     * input original width and height, as well as the [minLongSide] and [maxLongSide] request conditions.
     */
    fun calcDstWH(originalW: Int, originalH: Int): Pair<Int, Int> {
        // Worked example: 4000x3000 with max 1000 gives w 1000, ratio 1.333 and h 750. A 100x50
        // image with min 200 is scaled up to 200x100. For a 0x0 input the ratio is NaN and
        // roundToInt throws.
        val ratio = originalW * 1.0 / originalH
        val w: Int
        val h: Int
        // Square and portrait images clamp the height. Only strictly wider images clamp the width.
        if (originalW > originalH) {
            w = originalW.coerceIn(minLongSide, maxLongSide)
            h = (w / ratio).roundToInt()
        } else {
            h = originalH.coerceIn(minLongSide, maxLongSide)
            w = (h * ratio).roundToInt()
        }
        return w to h
    }

    @Throws(IOException::class)
    internal fun readSrcInfoFrom(decoder: ImageInfoReader, path: String) {
        // Replaces srcInfo entirely, unlike initSrcInfo, which updates the existing object.
        srcInfo = decoder.decodePath(path)
    }

    @Throws(FileNotFoundException::class)
    internal fun readSrcInfoFrom(decoder: ImageInfoReader, uri: Uri) {
        srcInfo = decoder.decodeUri(uri)
    }

    @Throws(IOException::class)
    internal fun readSrcInfoFrom(decoder: ImageInfoReader, data: ByteArray) {
        srcInfo = decoder.decodeBytes(data)
    }

    fun initSrcInfo(info: ImageDecoder.ImageInfo) {
        srcInfo.run {
            width = info.size.width
            height = info.size.height
            // Zero is ExifInterface.ORIENTATION_UNDEFINED. An orientation already read into
            // srcInfo is kept, and only an unset one defaults to normal.
            if (orientation == 0) orientation = ExifInterface.ORIENTATION_NORMAL
            mimeType = info.mimeType
            setColorSpace(info.colorSpace)
        }
    }

    fun getReqColorSpace(): ColorSpace? = cs

    fun setReqColorSpace(cs: ColorSpace) {
        this.cs = cs
    }

    internal fun colorSpace2NativeInt(): Int {
        // A null color space, or any color space not listed below, maps to 0. Named color spaces
        // have ids equal to their enum ordinal.
        val cs = this.cs ?: return 0
        // Values of the native data spaces.
        return when (cs.id) {
            // Api 26
            ColorSpace.Named.SRGB.ordinal -> 142671872
            ColorSpace.Named.LINEAR_SRGB.ordinal -> 138477568
            ColorSpace.Named.EXTENDED_SRGB.ordinal -> 411107328
            ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> 406913024
            ColorSpace.Named.BT709.ordinal -> 281083904
            ColorSpace.Named.BT2020.ordinal -> 147193856
            ColorSpace.Named.DCI_P3.ordinal -> 155844608
            ColorSpace.Named.DISPLAY_P3.ordinal -> 143261696
            ColorSpace.Named.ADOBE_RGB.ordinal -> 151715840
            else -> 0
        }
    }

    internal fun config2NativeInt(): Int {
        // Values of the native bitmap formats.
        val config = cfg ?: return 0
        // Every non-null config other than RGBA_F16 maps to the same value, as does RGBA_F16 below
        // API 26. A null config maps to 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16)
            9 else 1
    }

    /**
     * start to record the time consuming of loading
     */
    internal fun logStart() {
        // Only the first call records a start time, so repeated starts measure from the earliest
        // one.
        if (__start == 0L) {
            __start = System.currentTimeMillis()
        }
    }

    /**
     * the Bitmap loading is complete
     */
    internal fun logEnd() {
        __end = System.currentTimeMillis()
    }

    private var __start = 0L
    private var __end = 0L
    /**
     * Get the loading time consuming.
     */
    fun consume(): Long {
        val consumed = __end - __start
        // This returns 0 if logEnd was never called or the end time precedes the start.
        return if (consumed <= 0) 0L else consumed
    }

    fun loadErrorMessage(): String = srcInfo.loadErrorMessage()

    fun checkReqNativeBitmap(): Boolean {
        // A null config also fails this check.
        if (cfg != Bitmap.Config.ARGB_8888) {
            throw AndroidRuntimeException(
                "NativeBitmap only support 'ARGB_8888', current is '${cfg?.name}'."
            )
        }
        // The color space is only checked on API 26 and above. There, a null requested color space
        // also throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && getReqColorSpace() != ColorSpace.get(ColorSpace.Named.SRGB)
        ) {
            throw AndroidRuntimeException(
                "NativeBitmap only support 'sRGB', current is '${getReqColorSpace()?.name}'."
            )
        }
        return true
    }
}
