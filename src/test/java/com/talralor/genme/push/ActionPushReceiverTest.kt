package com.talralor.genme.push

import agent.Teemo
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import app.systemprops.PushEnv
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push arriving on the FCM channel shows a notification; a click on it opens its deep link, with its redirect URL whole, and is reported. */
@RunWith(RobolectricTestRunner::class)
class ActionPushReceiverTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    private fun push(action: Int, vararg extras: Pair<String, Any>) = Intent().apply {
        putExtra("key_action", action)
        putExtra("key_channel", 4)
        for ((k, v) in extras) if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString())
    }

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pushShowsNotificationAndClickOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = null
        Teemo.builder(app).init()
        val receiver = ActionPushReceiver()
        val payload = """{"id":"p1","title":"Your photos are ready","desc":"Tap to see","uri":"gemix://aiphotoresult?task=7"}"""

        // the phone is locked: a push is shown as a notification
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        receiver.onReceive(app, push(10001, "key_token" to "fcm-token"))
        receiver.onReceive(app, push(10000, "key_payload" to payload))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        idleUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("Your photos are ready", shadowOf(notifications.allNotifications[0]).contentTitle)

        receiver.onReceive(app, push(10000, "key_payload" to payload.replace("p1", "p2"), "key_clicked" to true))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("gemix://aiphotoresult?task=7", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        idleUntil { server.stored("/push/click").isNotEmpty() }
        assertEquals("p2", server.stored("/push/click")[0]["id"])
    }

    @Test
    fun clickedPushHandsItsLinkTheWholeRedirectUrl() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = null
        Teemo.builder(app).init()
        val payload = """{"id":"p3","title":"Offer","desc":"Tap","uri":"gemix://webview","url":"https://example.com/offer?a=1&b=2"}"""

        ActionPushReceiver().onReceive(app, push(10000, "key_payload" to payload, "key_clicked" to true))

        val opened = shadowOf(app).nextStartedActivity
        assertEquals("https://example.com/offer?a=1&b=2", opened.data!!.getQueryParameter("url"))
    }
}
