package com.talralor.genme.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.renvozo.library.application.BaseApplication

/**
 * The notification channel that push and local reminders post to.
 */
object NotifierHelper {
    private const val CHANNEL_ID = "genme_push"

    private fun manager(): NotificationManager =
        BaseApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Creates the channel if it is not there yet (API 26+). */
    fun initChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val app = BaseApplication.getApplication()
        val name = app.applicationInfo.loadLabel(app.packageManager)
        manager().createNotificationChannel(NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH))
    }

    /** Deletes every channel of the app. */
    fun clearChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = manager()
        manager.notificationChannels.forEach { manager.deleteNotificationChannel(it.id) }
    }

    fun getChannelId(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager().getNotificationChannel(CHANNEL_ID) == null) {
            initChannels()
        }
        return CHANNEL_ID
    }

    /** Whether other apps' push SDKs may wake this app: not allowed. */
    fun getWakePermission(): Boolean = false
}
