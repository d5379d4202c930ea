package app.web

import android.content.Context
import app.analytics.AnalyticsLogger
import com.renvozo.webview.listener.MTCommandListener
import com.renvozo.webview.mtscript.CommandContext

/**
 * Every callback below only logs a warning and returns a refusal result, so subclasses override
 * just the ones they support.
 */
abstract class DefaultWebViewListener : MTCommandListener {

    /**
     * One tag for every warning in this class.
     */
    private val tag: String = "MTSubWeb"

    /**
     * 不支持状态变化
     * @param context Context
     * @param visible Boolean
     */
    override fun setLoadingVisible(context: Context?, visible: Boolean) {
        AnalyticsLogger.warn(tag, null, "not support loading state change !")
    }

    /**
     * 不支持回弹
     * @param context Context
     * @param visible Boolean
     */
    override fun setTitleBarVisible(context: Context?, visible: Boolean) {
        AnalyticsLogger.warn(tag, null, "not support bounce!")
    }

    /**
     * 不支持打开相机
     * @param context Context
     * @param packageName String
     * @return Boolean
     */
    override fun openCamera(context: Context?, packageName: String?): Boolean {
        AnalyticsLogger.warn(tag, null, "not support opencamera !")
        // Returns false, and no camera is opened.
        return false
    }

    /**
     * 不支持 post sync
     * @param context Context
     * @param url String
     * @param headers HashMap<String?, String?>?
     * @param params HashMap<String?, String?>?
     * @param commandContext CommandContext?
     * @return String
     */
    override fun buildResponseWithParams(
        context: Context?,
        url: String?,
        headers: HashMap<String?, String?>?,
        params: HashMap<String?, String?>?,
        commandContext: CommandContext?
    ): String {
        AnalyticsLogger.warn(tag, null, "not support post sync request")

        // The return type is non-null, so an empty string is returned instead of null.
        return ""
    }

    /**
     * 不支持 get sync
     * @param context Context
     * @param url String
     * @param headers HashMap<String?, String?>?
     * @param commandContext CommandContext?
     * @return String
     */
    override fun buildJsonResponse(
        context: Context?,
        url: String?,
        headers: HashMap<String?, String?>?,
        commandContext: CommandContext?
    ): String {
        AnalyticsLogger.warn(tag, null, "not support get sync request")
        return ""
    }

    /**
     * 不支持 统计
     * @param context Context
     * @param eventId String
     * @param params HashMap<String?, String?>?
     */
    override fun logEvent(context: Context?, eventId: String?, params: HashMap<String?, String?>?) {
        AnalyticsLogger.warn(tag, null, "not supported: old event $eventId")
    }

    /**
     * 不支持文件下载
     * @param context Context?
     * @param url String
     * @param savePath String
     * @param resultCallback MTCommandListener.ResultCallback?
     */
    override fun downloadFile(
        context: Context?,
        url: String?,
        savePath: String?,
        resultCallback: MTCommandListener.ResultCallback?
    ) {
        AnalyticsLogger.warn(tag, null, "not support download file")
        // Unlike the other refusals, this one reports failure through the callback so a waiting
        // caller gets an answer. A null callback is skipped.
        resultCallback?.onError()
    }

    /**
     * 不支持分享
     * @param context Context?
     * @param shareType String
     * @param url String
     * @param id Int
     * @param stringCallback MTCommandListener.StringCallback?
     */
    override fun shareToPlatform(
        context: Context?,
        shareType: String?,
        url: String?,
        id: Int,
        stringCallback: MTCommandListener.StringCallback?
    ) {
        // The share callback is never called here, so callers waiting on it get no result.
        AnalyticsLogger.warn(tag, null, "share p not supported!")
    }

    /**
     * 不支持打开相册
     * @param uri String
     */
    override fun openAlbum(context: Context?, uri: String?): Boolean {
        AnalyticsLogger.warn(tag, null, "not support open album !")
        // Returns false, and no album is opened.
        return false
    }

    /**
     * 不支持通用分享
     * @param title String?
     * @param content String?
     * @param linkUrl String?
     * @param thumbUrl String?
     * @param callback MTCommandListener.StringCallback?
     */
    override fun onWebViewShare(
        context: Context?,
        title: String?,
        content: String?,
        linkUrl: String?,
        thumbUrl: String?,
        callback: MTCommandListener.StringCallback?
    ) {
        // As in the other share refusal, the callback is never called.
        AnalyticsLogger.warn(tag, null, "share not supported!")
    }
}
