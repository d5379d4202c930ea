/*
 * Posts a notification through NotificationManagerCompat under the given id, so reusing an id
 * replaces the earlier notification. The object is a coroutine scope built by
 * CoroutineScopes.createIoScope. A negative number returns right after posting.
 */
package com.talralor.genme.push

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object BadgePointUtil : CoroutineScope by CoroutineScopes.createIoScope() {

    fun showNotificationAndBadge(
        context: Context?,
        notification: Notification?,
        id: Int,
        number: Int
    ) {
        // A null context or notification posts nothing.
        if (context == null || notification == null) return
        //通知栏显示通知
        val notificationManager = NotificationManagerCompat.from(context)
        //显示通知
        notificationManager.notify(id, notification)
        //数字小于0，不显示未读数
        if (number < 0) return
        launch {
        }
    }
}
