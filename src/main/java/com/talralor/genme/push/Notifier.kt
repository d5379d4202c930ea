/*
 * Turns a PushInfo from a push channel into a status-bar notification, unless the app is in the
 * foreground with the screen on. handlePush reads an optional badge count from the extra JSON,
 * then fills a builder and passes it through two chained Glide loads: first an optional large icon
 * taken from the attachment, then an optional big picture. Each load continues through a
 * BitmapLoadListener callback whether it succeeds or fails, and BadgePointUtil posts the
 * notification at the end of the chain. The content PendingIntent is created through a MethodCall
 * interceptor, and appendParamsToUrl is a separate helper that builds query strings.
 */
package com.talralor.genme.push

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.aspect.PendingIntentAspect
import app.res.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtajx.runtime.MethodCall
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pushkit.sdk.info.PushChannel
import com.renvozo.pushkit.sdk.info.PushInfo
import density.DensityUtils
import app.event.CalleRixTaskResultEvent
import org.json.JSONObject
import com.bumptech.glide.request.target.Target

object Notifier {

    /**
     * ICON_SIZE is computed once, when the object initializes. It and the big-picture dimensions
     * are the target sizes passed to Glide's submit.
     */
    private val ICON_SIZE = DensityUtils.dip2px(50f)
    private const val BIG_PICTURE_WIDTH = 876
    private const val BIG_PICTURE_HEIGHT = 324

    private const val TAG = "Notifier"

    /**
     * show push notification on status bar
     */
    private fun showNotification(context: Context, info: PushInfo, channel: PushChannel?, badgeCount: Int) {
        // Every notification from this path uses badge id -1.
        loadIconAndNotify(context, info, badgeCount, createNotificationBuilder(context, info, channel), -1)
    }

    private fun createNotificationBuilder(context: Context, info: PushInfo, channel: PushChannel?): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, NotifierHelper.getChannelId())
        // The ringtone gate decides whether notification defaults are applied at all.
        if (RingtonePushGate.shouldPushRingtone(BaseApplication.getApplication())) {
            builder.setDefaults(3)
        }
        builder.setSmallIcon(2131689474)
        builder.setAutoCancel(true)
        builder.setContentTitle(info.title)
        builder.setContentText(info.desc)
        builder.setContentIntent(createContentIntent(context, info, channel))
        return builder
    }

    /**
     * As in the local push path, the constant app_name request code with FLAG_UPDATE_CURRENT means
     * a new intent that is equal by filterEquals replaces the extras of the earlier pending one.
     */
    private fun createContentIntent(context: Context, info: PushInfo, channel: PushChannel?): PendingIntent {
        val intent = createPushIntent(context, info, channel)
        // PendingIntent.getActivity is routed through the call interceptor
        return NotifierActivityCall(
            MethodInfo(
                arrayOf<Any?>(context, R.string.app_name, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE),
                "getActivity",
                arrayOf(
                    Context::class.java, Int::class.javaPrimitiveType,
                    Intent::class.java, Int::class.javaPrimitiveType
                ),
                PendingIntent::class.java,
                true,
                false,
                false
            ).also {
                it.setCallerClassName("com.talralor.genme.push.Notifier")
                it.setCallerPackageName("com.talralor.genme.push")
                it.setMethodName("getActivity")
                it.setMethodDescriptor("(Landroid/content/Context;ILandroid/content/Intent;I)Landroid/app/PendingIntent;")
                it.setTargetClassName("android.app.PendingIntent")
            }).invoke() as PendingIntent
    }

    @JvmStatic
    fun resetNotifications() {
        // Channels are cleared before they are recreated, because the reverse order would delete
        // the channels just created.
        NotifierHelper.clearChannels()
        NotifierHelper.initChannels()
        NotifierHelper.getChannelId()
    }

    private fun loadIconAndNotify(context: Context, info: PushInfo, badgeCount: Int, builder: NotificationCompat.Builder, badgeId: Int) {
        // The attachment is loaded as a separate icon only when it is non-empty and differs from
        // bigPicture. If the two are equal, the single big-picture load also serves as the
        // expanded large icon, which saves one download.
        if (!TextUtils.isEmpty(info.attachment) && !TextUtils.equals(info.attachment, info.bigPicture)) {
            Debug.c(TAG, "Push with icon")
            // submit starts an asynchronous load, and the notification is posted from the listener
            // callback, so this method returns before anything is shown.
            Glide.with(context)
                .asBitmap()
                .load(info.attachment)
                .apply(RequestOptions.centerCropTransform())
                .listener(IconLoadListener(builder, context, info, badgeId, badgeCount))
                .submit(ICON_SIZE, ICON_SIZE)
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, 2131689474))
            // Passing a null icon bitmap makes the big-picture step use the picture itself as the
            // expanded large icon.
            loadBigPictureAndNotify(context, null, info, builder, badgeId, badgeCount)
        }
    }

    /**
     * load big picture and notify
     *
     * @param iconBitmap large icon of the expanded notification; if null, the big picture is used
     */
    private fun loadBigPictureAndNotify(context: Context, iconBitmap: Bitmap?, info: PushInfo, builder: NotificationCompat.Builder, badgeId: Int, badgeCount: Int) {
        if (!TextUtils.isEmpty(info.bigPicture)) {
            Debug.c(TAG, "Push with big image")
            Glide.with(context)
                .asBitmap()
                .load(info.bigPicture)
                .apply(RequestOptions.centerCropTransform())
                .listener(BigPictureLoadListener(info, iconBitmap, builder, context, badgeId, badgeCount))
                .submit(BIG_PICTURE_WIDTH, BIG_PICTURE_HEIGHT)
        } else {
            // Without a big picture, the notification is posted straight away with the builder as
            // it stands.
            BadgePointUtil.showNotificationAndBadge(context, builder.build(), badgeId, badgeCount)
        }
    }

    fun createPushIntent(context: Context, pushInfo: PushInfo, channel: PushChannel?): Intent {
        // This is an ACTION_VIEW intent on the push uri. Limiting it to this package means only
        // this app's activities can resolve it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pushInfo.uri))
        intent.setPackage(context.packageName)
        intent.putExtra("push_info", pushInfo)
        intent.putExtra("custom_mt_push", true)
        if (channel != null) {
            intent.putExtra("push_channel", channel.pushChannelId)
        }
        return intent
    }

    /**
     * Keys and values are appended URI-encoded, and HashMap order decides the
     * parameter order. For example, "page" with params {"k":"v"} and redirect "r" gives
     * "page?k=v&url=r". Malformed params JSON makes Gson throw out of this method.
     */
    fun appendParamsToUrl(url: String, params: String?, redirectUrl: String): String {
        var result = url
        if (!TextUtils.isEmpty(params)) {
            // The type token makes Gson build a string-to-string map. A JSON null yields a null
            // map, which the next check skips.
            val map: HashMap<String, String>? = Gson().fromJson(params, object : TypeToken<HashMap<String, String>>() {}.type)
            if (map != null && map.isNotEmpty()) {
                for ((key, value) in map) {
                    result = appendQueryParam(result, key, value)
                }
            }
        }
        if (!TextUtils.isEmpty(redirectUrl)) {
            result = appendQueryParam(result, "url", redirectUrl)
        }
        return result
    }

    private fun appendQueryParam(base: String, key: String, value: String): String {
        val pair = Uri.encode(key) + "=" + Uri.encode(value)
        // A '?' anywhere in base, including one added by an earlier call, switches the separator
        // to '&', so "page?a=1" with k=v gives "page?a=1&k=v". Uri.encode escapes reserved
        // characters, so "a b" becomes "a%20b".
        return if (base.contains("?")) "$base&$pair" else "$base?$pair"
    }

    fun handlePush(context: Context?, info: PushInfo?, channel: PushChannel?) {
        // A null context or null info makes the call do nothing.
        if (info != null && context != null) {
            val uri = Uri.parse(info.uri)
            // Both conditions must hold to suppress the notification, so with the app in the
            // foreground but the screen off, the notification is still shown.
            if (AppUtils.isAppInForeground(context) && ScreenStateUtil.isScreenOn2) {
                // Only a uri with the aiphotoresult host is forwarded as an event, and other
                // foreground pushes are only logged.
                if ("aiphotoresult" == uri.host) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(CalleRixTaskResultEvent(uri))
                }
                Debug.c(TAG, "应用正在前台操作" + info.uri)
            } else {
                // The default of -1 is kept when extra is empty or has no badge_count, while an
                // extra of {"badge_count":3} gives 3.
                var badgeCount = -1
                val extra = info.extra
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        val jsonObject = JSONObject(extra)
                        if (jsonObject.has("badge_count")) {
                            badgeCount = jsonObject.getInt("badge_count")
                        }
                    } catch (e: Exception) {
                        // Malformed JSON or a non-integer badge_count is logged, and because the
                        // assignment only happens after getInt succeeds, the count stays -1.
                        Debug.i(TAG, e)
                    }
                }
                showNotification(context, info, channel, badgeCount)
            }
        }
    }

    /**
     * Works like LocalPushActivityCall: proceed makes the real getActivity call with the packed
     * arguments, and redirect delegates to PendingIntentAspect.allowUnsafeIntent.
     */
    class NotifierActivityCall(methodInfo: MethodInfo) : MethodCall(methodInfo) {

        override fun proceed(): Any? {
            val args = args
            return PendingIntent.getActivity(
                args[0] as Context, args[1] as Int, args[2] as Intent,
                args[3] as Int
            )
        }

        override fun redirect(): Any? {
            return PendingIntentAspect.allowUnsafeIntent(this)
        }
    }

    private class IconLoadListener(
        private val builder: NotificationCompat.Builder, private val context: Context,
        private val info: PushInfo, private val badgeId: Int, private val badgeCount: Int,
    ) : BitmapLoadListener {

        /**
         * A failed icon load arrives as null, falls back to the resource icon and still continues,
         * so an icon failure never stops the notification.
         */
        override fun onBitmapReady(bitmap: Bitmap?) {
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, 2131689474))
            }
            // The possibly null bitmap is passed on, and null lets the big picture double as the
            // expanded large icon.
            loadBigPictureAndNotify(context, bitmap, info, builder, badgeId, badgeCount)
        }
    }

    private class BigPictureLoadListener(
        private val info: PushInfo, private val iconBitmap: Bitmap?,
        private val builder: NotificationCompat.Builder, private val context: Context, private val badgeId: Int,
        private val badgeCount: Int,
    ) : BitmapLoadListener {

        override fun onBitmapReady(bitmap: Bitmap?) {
            // When the big picture fails to load, the notification is posted without the
            // big-picture style.
            if (bitmap != null) {
                val style = NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(info.title)
                    .setSummaryText(info.desc)
                    .bigLargeIcon(bitmap)
                    .bigPicture(bitmap)
                // The expanded large icon uses the separately loaded icon when there is one, and
                // otherwise the big picture.
                if (iconBitmap == null) {
                    style.bigLargeIcon(bitmap)
                } else {
                    style.bigLargeIcon(iconBitmap)
                }
                builder.setStyle(style)
            }
            BadgePointUtil.showNotificationAndBadge(context, builder.build(), badgeId, badgeCount)
        }
    }

    /**
     * The default methods map both Glide outcomes onto onBitmapReady, passing null on failure, so
     * an implementation only has to write the continuation.
     */
    interface BitmapLoadListener : RequestListener<Bitmap> {

        fun onBitmapReady(bitmap: Bitmap?)

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            Debug.g(TAG, "Download image failed: $e")
            this.onBitmapReady(null)
            // Returning false leaves Glide's normal handling of the target in place, while the
            // continuation has already run through onBitmapReady.
            return false
        }

        override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>,
                                     dataSource: DataSource, isFirstResource: Boolean,
        ): Boolean {
            Debug.g(TAG, "Download image succeed ")
            this.onBitmapReady(bitmap)
            return false
        }
    }
}
