/*
 * A static facade for loading images into Bitmap or NativeBitmap, saving them to disk, MediaStore
 * or a stream, and reading image info. The load, save and readInfo methods forward to one lazily
 * built ImageKit. The size-based load overloads first build a ReqBmp from defConfig and apply the
 * default color space, while overloads taking a ReqBmp use it unchanged. An init overload must run
 * first for getAssets, appContext and contentResolver, which throw otherwise. A
 * BitmapSourceProvider only takes effect if it is registered before the first load, save or
 * readInfo call.
 */
package cpp.bmp.kit

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.util.AndroidRuntimeException
import androidx.annotation.Keep
import com.renvozo.core.types.NativeBitmap
import com.renvozo.pug.core.PugLog
import cpp.bmp.api.ImageDecoderApi
import cpp.bmp.api.KitApi1
import cpp.bmp.api.KitApi30NDK
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo
import image.codec.ImageKit
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream

/**
 * Holds no instance state; everything lives in the companion object and is shared process-wide.
 */
@Keep
class BitmapKit {
    companion object {
        /**
         * Copied into each ReqBmp built by the size-based overloads, so changing it affects only
         * requests built afterwards; the init overloads taking a config overwrite it.
         */
        var defConfig: Bitmap.Config = Bitmap.Config.ARGB_8888

        var option_Api30NDK_returnAndroidBitmap_by_Api28: Boolean = true

        @JvmStatic
        fun isInitialized(): Boolean = app != null

        @JvmStatic
        fun init(app: Application) {
            // Keeps the current defConfig, defColorSpace and provider untouched.
            this.app = app
        }

        @JvmStatic
        fun init(app: Application, config: Bitmap.Config, colorSpace: ColorSpace) {
            this.app = app
            this.defConfig = config
            this.defColorSpace = colorSpace
        }

        @JvmStatic
        fun init(
            app: Application,
            config: Bitmap.Config,
            colorSpace: ColorSpace,
            iBuild: BitmapSourceProvider
        ) {
            this.app = app
            this.defConfig = config
            this.defColorSpace = colorSpace
            // The provider is read only when kit is first accessed, so registering it after the
            // first load, save or readInfo call does not change the kit in use.
            this.iBuild = iBuild
        }

        //设置资源构造类
        @JvmStatic
        fun init(app: Application, iBuild: BitmapSourceProvider) {
            this.app = app
            this.iBuild = iBuild
        }

        @JvmStatic
        fun loadBitmap(srcPath: String, reqW: Int, cacheReq: Boolean): Bitmap? {
            // Passes 0 as the height; this is the only difference from the overload taking reqH.
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadBitmap(srcPath: String, reqW: Int, reqH: Int, cacheReq: Boolean): Bitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadBitmap(srcPath: String, req: ReqBmp): Bitmap? {
            // The caller's request is used as given: defColorSpace is not applied here, so the
            // caller sets any color space on the request.
            return kit.loadBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadBitmap(srcData: ByteArray, reqW: Int, cacheReq: Boolean): Bitmap? {
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(srcData, req)
        }

        @JvmStatic
        fun loadBitmap(srcData: ByteArray, reqW: Int, reqH: Int, cacheReq: Boolean): Bitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(srcData, req)
        }

        @JvmStatic
        fun loadBitmap(srcData: ByteArray, req: ReqBmp): Bitmap? {
            return kit.loadBitmap(srcData, req)
        }

        @JvmStatic
        fun loadBitmap(uri: Uri, reqW: Int, cacheReq: Boolean): Bitmap? {
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(uri, req)
        }

        @JvmStatic
        fun loadBitmap(uri: Uri, reqW: Int, reqH: Int, cacheReq: Boolean): Bitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadBitmap(uri, req)
        }

        @JvmStatic
        fun loadBitmap(uri: Uri, req: ReqBmp): Bitmap? {
            return kit.loadBitmap(uri, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcPath: String, reqW: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcPath: String, reqW: Int, reqH: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcPath: String, req: ReqBmp): NativeBitmap? {
            return kit.loadNativeBitmap(srcPath, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcData: ByteArray, reqW: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(srcData, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcData: ByteArray, reqW: Int, reqH: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(srcData, req)
        }

        @JvmStatic
        fun loadNativeBitmap(srcData: ByteArray, req: ReqBmp): NativeBitmap? {
            return kit.loadNativeBitmap(srcData, req)
        }

        @JvmStatic
        fun loadNativeBitmap(uri: Uri, reqW: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, 0, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(uri, req)
        }

        @JvmStatic
        fun loadNativeBitmap(uri: Uri, reqW: Int, reqH: Int, cacheReq: Boolean): NativeBitmap? {
            val req = ReqBmp(reqW, reqH, true, cacheReq, defConfig)
            applyDefColorSpace(req)
            return kit.loadNativeBitmap(uri, req)
        }

        @JvmStatic
        fun loadNativeBitmap(uri: Uri, req: ReqBmp): NativeBitmap? {
            return kit.loadNativeBitmap(uri, req)
        }

        @JvmStatic
        fun loadErrorMessage(req: ReqBmp): String {
            // Reads the message kept on the request's srcInfo, so pass the same ReqBmp that was
            // used for the failed load.
            return req.srcInfo.loadErrorMessage()
        }

        @JvmStatic
        fun reqBmp(reqW: Int, reqH: Int, cacheReq: Boolean): ReqBmp {
            // Unlike the size-based load overloads, no default color space is applied to a request
            // made here.
            val ret = ReqBmp.make(reqW, reqH, cacheReq)

            return ret
        }

        // On API 26+ the request gets the default color space, or sRGB when none is set
        fun applyDefColorSpace(req: ReqBmp) {
            // Inside apply, this is the nullable defColorSpace. For example, on API 30 with no
            // default set, the request gets sRGB; below API 26 no color space is set at all.
            defColorSpace.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    req.setReqColorSpace(this ?: ColorSpace.get(ColorSpace.Named.SRGB))
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun save2disk(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
            // Both the result and any IOException come straight from the kit.
            return kit.save2disk(bitmap, dstPath, quality, format)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun save2disk(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
            return kit.save2disk(nativeBmp, dstPath, quality, format)
        }

        @JvmStatic
        fun save2mediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
            // The Uri, or null, comes directly from the kit's MediaStore save.
            return kit.save2mediaStore(bitmap, displayName, quality, format)
        }

        @JvmStatic
        fun save2mediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
            return kit.save2mediaStore(nativeBmp, displayName, quality, format)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun save2stream(bitmap: Bitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean {
            // The stream is handed to the kit as is; this method neither opens nor closes it.
            return kit.save2stream(bitmap, os, quality, format)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun save2stream(nativeBmp: NativeBitmap, os: OutputStream, quality: Int, format: ImgFormat): Boolean {
            return kit.save2stream(nativeBmp, os, quality, format)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readInfo(path: String): ImgInfo {
            // Path, Uri and byte-array variants each delegate to the matching readInfo on the kit.
            return kit.readInfo(path)
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun readInfo(uri: Uri): ImgInfo {
            return kit.readInfo(uri)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readInfo(data: ByteArray): ImgInfo {
            return kit.readInfo(data)
        }

        fun getAssets(): AssetManager {
            // Guards the Application the same way as appContext and contentResolver, throwing
            // AndroidRuntimeException before any init call.
            if (app != null) {
                return app!!.assets
            }
            throw AndroidRuntimeException("app is null. Please invoke 'BitmapKit.init()' first.")
        }

        /*Internal*/

        internal var app: Application? = null
        /**
         * Returns the stored Application itself as the Context.
         */
        internal val appContext: Context
            get() {
                if (app != null) {
                    return app!!
                }
                throw AndroidRuntimeException("app is null. Please invoke 'BitmapKit.init()' first.")
            }

        /**
         * Throws until init has stored an Application, like appContext.
         */
        internal val contentResolver: ContentResolver
            get() {
                if (app != null) {
                    return app!!.contentResolver
                }
                throw AndroidRuntimeException("app is null. Please invoke 'BitmapKit.init()' first.")
            }

        /**
         * Readable from anywhere but set only inside this module; in this file only the init
         * overloads taking a color space assign it.
         */
        var defColorSpace: ColorSpace? = null
            internal set
        /**
         * Consulted once by the kit initializer and cleared there afterwards.
         */
        private var iBuild: BitmapSourceProvider? = null

        // Uses the kit from the registered provider, else one chosen by API level
        private val kit: ImageKit by lazy<ImageKit>(
            initializer = fun(): ImageKit {
                // A provider may return null from getSource, in which case the kit chosen by API
                // level is used instead.
                var ret = iBuild?.getSource()

                if (null == ret) {
                    ret = createKitApi()
                }

                // Drops the provider once the kit exists; since the lazy initializer runs only
                // once, a provider set by a later init is never used.
                iBuild = null

                //log
                PugLog.printDebug("jBmpKit", "BitmapKit powered by '${ret::class.java.simpleName}'")
                return ret
            }
        )

        /**
         * Builds a new instance on every call without caching it. For example, API 30 or higher
         * gives KitApi30NDK, API 29 gives ImageDecoderApi, and API 27 gives KitApi1.
         */
        fun createKitApi(): ImageKit {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> KitApi30NDK()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> ImageDecoderApi()
                //Api1 android.os.Build.VERSION.SDK_INT < 28
                else -> KitApi1()
            }
        }

        /**
         * Logs a banner once, when the companion object is first initialized.
         */
        init {
            PugLog.printDebug("jBmpKit", "BitmapKit <1.0.0, 1; 2023.06.12 18:20:11>")
        }
    }
}
