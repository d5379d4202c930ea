/*
 * Supplies the default behaviour behind the web view's JS bridge calls for app-level actions.
 * Those actions are building gallery-pick and camera-capture intents, naming image and video files
 * under DCIM, storing privacy consent, and refusing sharing or media picking by throwing
 * ProtocolException(403). The capture methods first ask for the camera permission through the web
 * view's listener. They build the intent only if the first grant result is granted; otherwise they
 * show PermissionDeniedFragment and call the callback with nulls. Every pick method goes through
 * createPickIntent, which chooses between the system photo picker and ACTION_GET_CONTENT.
 * Implementers must supply getAppIdentifier, getGnumToken and getVerifyInterceptors, since these
 * have no defaults.
 */
package com.renvozo.webview.listener

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.FileCacheManager
import com.renvozo.webview.fragment.PermissionDeniedFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.UpdateApp
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.utils.AuthorityUtils
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Cookie
import okhttp3.Interceptor

/**
 * App 业务层 JS 调用接口
 *
 * Business-layer JS bridge implementation interface.
 */
interface MTAppCommandScriptListener {

    fun updateApp(activity: FragmentActivity, block: (Boolean) -> Unit) {
        // launchWhenStarted defers the dialog until the activity is at least STARTED, so
        // block(true) below can run before the dialog appears and does not report what the user
        // chose.
        activity.lifecycleScope.launchWhenStarted {
            UpdateApp.UpdateDialogFragment().show(activity.supportFragmentManager, "UpdateDialogFragment")
        }
        block(true)
    }

    /**
     * 获取 Cookie
     */
    fun getCookies(cookies: Array<String>?): List<Cookie> = emptyList()

    /** The app's id, sent with proxied requests. */
    fun getAppIdentifier(): String

    /** The token sent with proxied requests that ask for it; null or empty sends none. */
    fun getGnumToken(): String?

    /** The interceptors that add the fields a proxied request asks to be verified. */
    fun getVerifyInterceptors(verifyFields: Array<String>?): List<Interceptor>

    /**
     * 当前 App 的包名是否为指定的包名
     */
    fun isFlagshipApp(context: Context): Boolean {
        // True only when the running app's package name exactly equals this fixed string.
        return "com.mt.mtxx.mtxx" == context.packageName
    }

    /**
     * 获取分享平台配置项
     */
    fun getShareChannels(): List<ShareChannel> {
        // Empty by default, so no share channel is offered unless an implementation overrides
        // this.
        return listOf()
    }

    /**
     * 获取图片的本地存储路径
     *
     * @param mimeType 图片的类型
     *
     * @return 存储路径
     */
    fun buildImageFilePath(context: Context, address: String?, mimeType: String): String {
        // The name is "IMG_" + timestamp to the second + counter + "." + extension, so two calls
        // in the same second still differ by the counter; with counter 3 and image/png the name
        // ends "3.png".
        val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        // getExtensionFromMimeType returns null for an unknown MIME type, which falls back to jpg.
        val name = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        val format = simpleDateFormat.format(Date())
        // getAndIncrement returns the value before incrementing, so each call takes the next
        // number from the shared counter.
        val count = FileNameCounter.getCounter().getAndIncrement()
        val fileName = "IMG_${format}$count.${name}"
        // The result is a path relative to external storage: DCIM, then the app name, then the
        // file name. It is not an absolute file path.
        return "${Environment.DIRECTORY_DCIM}${File.separator}${WebViewUtils.getAppName(context)}${File.separator}${fileName}"
    }

    /**
     * 获取视频的本地存储路径
     *
     * @param mimeType 视频的类型
     *
     * @return 存储路径
     */
    fun buildVideoFilePath(context: Context, address: String?, mimeType: String): String {
        // Same scheme as buildImageFilePath, except the name starts with "MT_" and an unknown MIME
        // type falls back to mp4.
        val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        val name = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "mp4"
        val format = simpleDateFormat.format(Date())
        val count = FileNameCounter.getCounter().getAndIncrement()
        val fileName = "MT_${format}$count.${name}"
        return "${Environment.DIRECTORY_DCIM}${File.separator}${WebViewUtils.getAppName(context)}${File.separator}${fileName}"
    }

    /**
     * 分享到渠道列表，默认不支持
     *
     * @param activity        当前调用的 Activity
     * @param shareEntity     分享实体
     * @param channels        可分享的渠道列表
     */
    @Throws(ProtocolException::class)
    fun shareToChannels(
        activity: FragmentActivity,
        shareEntity: ShareEntity,
        ignoreChannel: Boolean,
        channels: List<ShareChannel>,
        block: (String?) -> Unit
    ) {
        // The default never calls block, so callers must catch ProtocolException to learn that
        // sharing is unsupported.
        throw ProtocolException(403, "not support")
    }

    /**
     * 分享到指定渠道，默认不支持
     *
     * @param activity      当前调用的 Activity
     * @param shareEntity   分享实体
     * @param channel       目标渠道
     */
    @Throws(ProtocolException::class)
    fun shareToChannel(
        activity: FragmentActivity,
        shareEntity: ShareEntity,
        channel: ShareChannel,
        block: (Boolean) -> Unit
    ) {
        // Throws the same 403 as shareToChannels; block is never invoked.
        throw ProtocolException(403, "not support")
    }

    fun isSystemPickerDisabled(): Boolean {
        return false
    }

    /**
     * 创建图片选择的 Intent 并回调
     */
    fun chooseImageFromGallery(
        activity: FragmentActivity,
        webView: CommonWebView,
        imageParams: ChooseImageParams,
        block: (Intent?, List<Uri>?) -> Unit
    ) {
        // The URI list is null because the picked URIs only arrive later, in the result of
        // launching this intent.
        val intent = createPickIntent("image/*", imageParams.getMaxCount())
        block(intent, null)
    }

    fun takePhoto(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        chooseImageParams: ChooseImageParams,
        block: (Intent?, Uri?) -> Unit
    ) {
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            commonWebView.getPermission(arrayOf(Manifest.permission.CAMERA))
        } else {
            commonWebView.getPermission(arrayOf(Manifest.permission.CAMERA))
        }
        // The request goes through the web view's own listener, so whatever that listener's
        // requestPermissions does decides the dialog and the callback.
        commonWebView.mtCommandScriptListener.requestPermissions(activity, permissions,
            object : RequestPermissionDialogFragment.PermissionCallback {
                override fun onPermissionsResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray) {
                    // Only the first grant result is checked; an empty result array counts as
                    // denial.
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The photo goes to a file path from FileCacheManager, wrapped in a
                        // content URI by AuthorityUtils, so the camera app writes the image there.
                        val path = FileCacheManager.createImagePath(commonWebView)
                        val uri = AuthorityUtils.getUriForFile(commonWebView, File(path))
                        // Several keys ask for the front camera because the extras are not a
                        // platform standard; a camera app simply ignores any extra it does not
                        // read.
                        if (chooseImageParams.getFrontCamera()) {
                            intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                            intent.putExtra("camerafacing", "front")
                            intent.putExtra("previous_mode", "front")
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        // Assigning flags replaces any earlier ones; these grant the receiving
                        // camera app read and write access to the output URI.
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        // The URI is returned so the caller can read the captured photo once the
                        // camera activity finishes.
                        block(intent, uri)
                    } else {
                        PermissionDeniedFragment(Manifest.permission.CAMERA).show(activity.supportFragmentManager, "PermissionDeniedFragment")
                        // A null intent means the permission was denied, and the caller must not
                        // launch anything.
                        block(null, null)
                    }
                }
            })
    }

    /**
     * 创建视频选择的 Intent 并回调
     */
    fun chooseVideoFromGallery(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, List<Uri>?) -> Unit
    ) {
        val intent = createPickIntent("video/*", chooseVideoParams.maxCount)
        block(intent, null)
    }

    /**
     * 是否支持图片选择界面的能力
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    fun isPhotoPickerAvailable(): Boolean {
        val compareVersion = Build.VERSION_CODES.R
        // && binds tighter than ||, and the SdkExtensions call runs only on API 30 or higher. For
        // example, an API 31 device with extension version 1 returns false and falls back to
        // ACTION_GET_CONTENT.
        return Build.VERSION.SDK_INT >= 33 ||
                Build.VERSION.SDK_INT >= compareVersion && SdkExtensions.getExtensionVersion(
            compareVersion
        ) >= 2
    }

    /**
     * 调起图片和视频选择界面，默认不支持
     */
    @Throws(ProtocolException::class)
    fun requestMediaPick(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit,
    ) {
        // Throws by default, so block is never called unless an implementation overrides this.
        throw ProtocolException(403, "not support")
    }

    fun captureVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, String?, Uri?) -> Unit
    ) {
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            webView.getPermission(arrayOf(Manifest.permission.CAMERA))
        } else {
            webView.getPermission(arrayOf(Manifest.permission.CAMERA))
        }
        webView.mtCommandScriptListener.requestPermissions(activity, permissions, object : RequestPermissionDialogFragment.PermissionCallback {
            override fun onPermissionsResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    // A quality value of 1 asks for high-quality video; 0 would ask for low
                    // quality.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    // EXTRA_DURATION_LIMIT is in seconds, and toInt drops any fractional part, so
                    // a maxDuration of 15.9 becomes 15.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, chooseVideoParams.maxDuration.toInt())
                    if (chooseVideoParams.frontCamera) {
                        intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                        intent.putExtra("camerafacing", "front")
                        intent.putExtra("previous_mode", "front")
                    }
                    val path = FileCacheManager.createVideoPath(webView)
                    val uri = AuthorityUtils.getUriForFile(webView, File(path))
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // Grants the camera app read and write access to the output URI, as in
                    // takePhoto.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    // Unlike takePhoto, the raw file path is returned along with the URI, so the
                    // caller can read the recording straight from disk.
                    block(intent, path, uri)
                } else {
                    PermissionDeniedFragment(Manifest.permission.CAMERA).show(activity.supportFragmentManager, "PermissionDeniedFragment")
                    block(null, null, null)
                }
            }
        })
    }

    fun pickMedia(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit
    ) {
        // A null type lets createPickIntent offer both images and videos; the second intent is
        // always null here.
        val intent = createPickIntent(null, mediaChooserParams.maxCount)
        block(intent, null)
    }

    /**
     * 裁剪图片，默认回调 (null, null)
     */
    fun cropImage(
        activity: FragmentActivity,
        src: String?,
        minDuration: Float,
        maxDuration: Float,
        forced: Boolean,
        block: (Intent?, Intent?) -> Unit
    ) {
        // Calls back with two nulls, so a caller that needs cropping must rely on an override.
        block(null, null)
    }

    /**
     * 保存隐私授权状态
     */
    fun setPrivacyAgreed(context: Context, privacyType: String, agree: Boolean) {
        // Each privacyType string is its own key in the "webview_privacy" preferences; apply
        // writes asynchronously, and later reads in this process see the new value at once.
        context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE).edit()
            .putBoolean(privacyType, agree).apply()
    }

    /**
     * 读取隐私授权状态
     */
    fun isPrivacyAgreed(context: Context, privacyType: String): Boolean {
        // Returns false for any privacyType that was never stored.
        return context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE)
            .getBoolean(privacyType, false)
    }

    fun isGmsIntent(intent: Intent): Boolean {
        // Compares the intent's explicit package; an intent without a package yields false.
        return "com.google.android.gms" == intent.`package`
    }

    fun isLocalMode(): Boolean = false

    /** 创建系统的抽屉图片选择页面 */
    fun createPickIntent(type: String?, maxCount: Int): Intent {
        // The system photo picker is used when available; otherwise the generic content chooser is
        // used.
        val intent = if (isPhotoPickerAvailable()) {
            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                setType(type)
                // The limit extra is added only for more than one item; without it the picker
                // allows a single selection.
                if (maxCount > 1) {
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount)
                }
            }
        } else {
            Intent(Intent.ACTION_GET_CONTENT).apply {
                setType(type)
                // This branch passes no count cap, only whether multiple selection is allowed, so
                // enforcing maxCount is left to whoever handles the result.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
                // The type is null only when the caller passed null, as pickMedia does. In that
                // case any type is accepted, but EXTRA_MIME_TYPES narrows the choice to images and
                // videos.
                if (this.type == null) {
                    setType("*/*")
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                }
            }
        }
        return intent
    }

    fun getExtraParams(): HashMap<String, Any>? = null
    fun getCustomUserAgent(): String? = ""
    fun getDefaultUserAgent(): String = ""
}
