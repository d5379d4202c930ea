/*
 * Reports the pixel width, height and orientation of an image, named by a content URI or a file
 * path, back to the page's JavaScript callback. In basic mode execute answers at once with an
 * error meta. Otherwise it asks the base command to parse the request into Data and hands that to
 * ImageInfoCallback. The callback first reads EXIF tags from one stream. Only when the EXIF width
 * is zero does it open a second stream and decode the bounds with BitmapFactory; both streams come
 * from openImageStream.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard
import ioutil.IoUtils
import java.io.FileInputStream
import java.io.InputStream

/**
 * 获取图片信息
 *
 * @param commonWebView CommonWebView 的实例;
 * @param protocol 传入WebScriptCommand的URI；
 *
 *
 * <b>参数：</b>
 *
 *
 *  * src {String} 图片的绝对路径或 URI
 *
 *
 * <b>参数示例：</b>
 * <pre class="prettyprint">
 * {
 * "src":"xxx"
 * }
</pre> *
 *
 * <b>回调示例：</b>
 * <pre class="prettyprint">
 * {
 * "width":123,
 * "height":456,
 * "orientation":"up"
 * }
</pre> *
 *  *
 *
 *  * orientation {String} up | right | down | left（可带 -mirrored 后缀） 图片的方向
 *
 *
 *
 *
 *
 * <b>错误码：</b>
 *
 *
 *  * {code: 401001,errorMsg: "Disagree Privacy Policy"}
 *
 *
 */
class ImageInfoProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : WebScriptCommand(activity, commonWebView, protocol) {
    /**
     * Returns true on both paths. In basic mode the callback gets the error code and requestParams
     * is never called.
     */
    override fun execute(): Boolean {
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(401001, "Disagree Privacy Policy")))
            return true
        }

        requestParams(ImageInfoCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }


    private fun openImageStream(context: Context, data: Data): InputStream? {
        var openInputStream: InputStream? = null
        try {
            if (data.src.startsWith("content://")) {
                val uri = Uri.parse(data.src)
                openInputStream = context.contentResolver.openInputStream(uri)
            } else {
                openInputStream = FileInputStream(data.src)
            }
        } catch (e: Exception) {
            //IGNORED
        }
        return openInputStream;
    }


    inner class ImageInfoCallback : ModelRequest<Data>(Data::class.java) {
        override fun onModelParsed(data: Data) {
            val context: Context? = activity
            if (context == null) {
                return
            }

            var inputStream: InputStream? = openImageStream(context, data)
            var resultMap: MutableMap<String, Any?> = HashMap<String, Any?>()
            // With no stream the map stays empty, so the callback still fires but carries no
            // width, height or orientation.
            if (inputStream != null) {
                val exif = ExifInterface(inputStream)
                var width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                var height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                // Zero is the default passed to getAttributeInt, so a missing width tag sends
                // control to the bitmap-bounds branch.
                if (0 != width) {//正常exif
                    resultMap["width"] = width
                    resultMap["height"] = height
                    var orientation = "up"
                    val orientationEXIF = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                    // Maps the EXIF orientation code to a side name; ORIENTATION_ROTATE_90 gives
                    // right, for example. ORIENTATION_NORMAL, undefined and any unknown code fall
                    // to up.
                    orientation = when (orientationEXIF) {
                        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> "up-mirrored"
                        ExifInterface.ORIENTATION_FLIP_VERTICAL -> "down-mirrored"
                        ExifInterface.ORIENTATION_ROTATE_180 -> "down"
                        ExifInterface.ORIENTATION_ROTATE_90 -> "right"
                        ExifInterface.ORIENTATION_ROTATE_270 -> "left"
                        ExifInterface.ORIENTATION_TRANSPOSE -> "left-mirrored"
                        ExifInterface.ORIENTATION_TRANSVERSE -> "right-mirrored"
                        else -> "up"
                    }
                    resultMap["orientation"] = orientation

                } else { //无exif,只能用BitmapFactory解码

                    resultMap["orientation"] = "up"
                    val options = BitmapFactory.Options()
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
                    // A fresh stream is opened because ExifInterface has already read from the
                    // first one.
                    options.inJustDecodeBounds = true

                    val boundsInputStream = openImageStream(context, data)
                    BitmapFactory.decodeStream(boundsInputStream, null, options)
                    // If decoding fails, outWidth and outHeight are -1, and those values are
                    // returned as the size.
                    width = options.outWidth
                    height = options.outHeight
                    resultMap["width"] = width
                    resultMap["height"] = height
                    IoUtils.close(boundsInputStream)
                }
            }

            IoUtils.close(inputStream)
            // The parsed request is echoed as params alongside the result map.
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(params = data), resultMap))
        }
    }

    class Data : UnProguard {
        @SerializedName("src")
        var src: String = ""

    }

    companion object {
    }
}
