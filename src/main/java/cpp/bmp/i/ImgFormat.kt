package cpp.bmp.i

/**
 * An image file format, with its MIME type. HEIF can be read but not written by Bitmap.compress.
 */
enum class ImgFormat(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp"),
    HEIF("image/heif")
}
