/*
 * Schedules and shows a local notification built from a LocationNotifyEnum entry.
 * scheduleLocalPush works out a delay in seconds, then replaces all of the app's WorkManager work
 * with one delayed NotificationWorker request. notifyOrRunBlock checks the app's foreground state:
 * in the background it posts the current entry as a notification and marks that entry shown, and
 * in the foreground it runs the caller's block instead. A tap on the notification opens
 * HomeActivity through a PendingIntent, and that PendingIntent is created through a MethodCall
 * interceptor rather than by a direct call.
 */
package com.talralor.genme.push

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.aspect.PendingIntentAspect
import app.res.AppUtils
import com.talralor.genme.R
import com.renvozo.library.mtajx.runtime.MethodCall
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pushkit.sdk.info.PushChannel
import com.talralor.genme.HomeActivity
import com.talralor.genme.callerix.fragment.NotificationWorker
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.CountryLocationUtil
import java.util.concurrent.TimeUnit

object LocalPushUtil {
    @JvmStatic
    fun scheduleLocalPush(context: Context?) {
        context ?: return
        CountryLocationUtil.getCountryCodeOrDefault()
        try {
            // A null delay from getDelayMillis means nothing is scheduled, and any work already
            // queued is left in place.
            LocationNotifyEnum.getDelayMillis()?.let {
                val delayMillis = it.toLong()
                val appConfig = AppConfigHelper
                // a configured delay takes precedence over the default one of the pending notification
                var delaySeconds = if (appConfig.isNetStateB()) {
                    // getCacheVersion is used as a number of minutes, so a value of 5 gives a
                    // delay of 300 seconds.
                    appConfig.getCacheVersion() * 60L
                } else {
                    0L
                }
                // A zero or negative configured value falls back to the entry's own delay, so
                // 90000 ms becomes 90 s. Integer division drops the sub-second part, so 999 ms
                // becomes 0 and nothing is scheduled.
                if (delaySeconds <= 0) {
                    delaySeconds = (delayMillis / 1000)
                }
                if (delaySeconds > 0) {
                    val workRequestObject  = OneTimeWorkRequestBuilder<NotificationWorker>()
                        .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                        .build()
                    WorkManager.getInstance(context).apply {
                        // cancelAllWork clears every request in this app's WorkManager, not only
                        // earlier notification requests, so repeated calls leave only the latest
                        // delay pending instead of stacking notifications.
                        cancelAllWork()
                        enqueue(workRequestObject)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so a scheduling error never reaches the caller.
            Debug.g("MyxjPush", "setLocalPush failed $e")
        }
    }

    @JvmStatic
    fun notifyOrRunBlock(context: Context?, block: () -> Unit) {
        context ?: return
        // When there is no current entry, the method returns without posting anything and without
        // running block.
        var pushInfo = LocationNotifyEnum.getCurrent() ?: return
        val isAppInForeground = AppUtils.isAppInForeground(context)
        // This is diagnostic logging only, and it happens only when isNetworkModeOne is true.
        isAppInForeground.takeIf { AppConfigHelper.isNetworkModeOne() }?.also {
            Debug.b("createNotificationBuilder ->foreground $it")
        }
        if (!isAppInForeground) {
            pushInfo.takeIf { AppConfigHelper.isNetworkModeOne() }?.also {
                Debug.b("createNotificationBuilder ->start $it")
            }
            val pushChannel = PushChannel.MT_PUSH
            pushInfo.also {
                createNotificationBuilder(context, it, pushChannel).also { notificationBuilder ->
                    BadgePointUtil.showNotificationAndBadge(
                        context, notificationBuilder.build(),
                        -1,
                        0
                    )
                }
            }
            // The entry is marked only after the notification is posted, so if building or posting
            // throws, the entry stays unmarked.
            LocationNotifyEnum.markShown(pushInfo)
        } else {
            AppConfigHelper.isNetworkModeOne().takeIf { it }?.also {
                Debug.b("createNotificationBuilder ->前台继续开启")
            }
            // In the foreground no notification is posted and markShown is not called.
            block()
        }
    }

    private fun createNotificationBuilder(
        context: Context,
        notifyEnum: LocationNotifyEnum,
        channel: PushChannel?,
    ): NotificationCompat.Builder {
        // The title and text come from the entry, and auto-cancel dismisses the notification when
        // it is tapped.
        val builder = NotificationCompat.Builder(context, NotifierHelper.getChannelId())
        builder.setSmallIcon(R.drawable.xj_push_small_icon)
        builder.setAutoCancel(true)
        builder.setContentTitle(notifyEnum.title)
        builder.setContentText(notifyEnum.des)
        builder.setContentIntent(createContentIntent(context, notifyEnum, channel))
        return builder
    }

    /**
     * The request code is the app_name resource id, which is constant, so every notification from
     * here shares it. With FLAG_UPDATE_CURRENT, a later intent that is equal by
     * Intent.filterEquals (action, data, component, package, categories) reuses the existing
     * PendingIntent and replaces its extras. FLAG_IMMUTABLE stops the receiver from filling in the
     * intent.
     */
    private fun createContentIntent(context: Context, pushInfo: LocationNotifyEnum, channel: PushChannel?): PendingIntent {
        val intent = createPushIntent(context, pushInfo, channel)
        // PendingIntent.getActivity is routed through the call interceptor
        return LocalPushActivityCall(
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
                // This caller and target metadata describes the call site to the interceptor, and
                // the descriptor matches getActivity(Context, int, Intent, int).
                it.setCallerClassName("com.talralor.genme.push.LocalPushUtil")
                it.setCallerPackageName("com.talralor.genme.push")
                it.setMethodName("getActivity")
                it.setMethodDescriptor("(Landroid/content/Context;ILandroid/content/Intent;I)Landroid/app/PendingIntent;")
                it.setTargetClassName("android.app.PendingIntent")
            }).invoke() as PendingIntent
    }

    fun createPushIntent(context: Context, pushInfo: LocationNotifyEnum, channel: PushChannel?): Intent {
        val uri = pushInfo.uri?.let { Uri.parse(it) }
        val intent = Intent(context, HomeActivity::class.java)
        // Assigning flags replaces any that were already set. CLEAR_TOP brings an existing
        // HomeActivity to the top by finishing the activities above it.
        intent.flags = FLAG_ACTIVITY_CLEAR_TOP
        // A null uri on the entry leaves the intent without data.
        intent.data = uri
        intent.setPackage(context.packageName)
        // The intent carries the entry, a marker flag and the entry's tag. push_channel is added
        // only when a channel is given.
        intent.putExtra("push_info", pushInfo)
        intent.putExtra("custom_mt_push", true)
        intent.putExtra("PARAM_CURRENT_TAG", pushInfo.tag)
        if (channel != null) {
            intent.putExtra("push_channel", channel.pushChannelId)
        }
        return intent
    }


    /**
     * Wraps the getActivity call for the interceptor. proceed performs the real
     * PendingIntent.getActivity, and redirect hands the call to
     * PendingIntentAspect.allowUnsafeIntent.
     */
    class LocalPushActivityCall(methodInfo: MethodInfo) : MethodCall(methodInfo) {

        override fun proceed(): Any {
            val args = args
            // The casts depend on the argument order set in createContentIntent (Context, Int,
            // Intent, Int). A different order would fail here with a ClassCastException.
            return PendingIntent.getActivity(
                args[0] as Context, args[1] as Int, args[2] as Intent,
                args[3] as Int
            )
        }

        override fun redirect(): Any? {
            return PendingIntentAspect.allowUnsafeIntent(this)
        }
    }

}
