package com.talralor.genme.push

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import app.prefs.PrivacyPreferences
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.renvozo.library.application.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The local reminder is scheduled as delayed work; when it fires in the background it shows the due reminder and moves on to the next. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalPushUtilTest {
    @Test
    fun reminderIsScheduledThenShownAndAdvances() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        PrivacyPreferences.setUserPrivacyAgreement(true)
        WorkManager.initialize(app, Configuration.Builder().build())

        LocalPushUtil.scheduleLocalPush(app)
        val queued = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get(5, TimeUnit.SECONDS)
        assertEquals(1, queued.size)

        // the app is not on screen when the work fires
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply {
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        var ranInForeground = false
        LocalPushUtil.notifyOrRunBlock(app) { ranInForeground = true }

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals(LocationNotifyEnum.PUSH_A.title, shadowOf(posted[0]).contentTitle)
        assertEquals(LocationNotifyEnum.PUSH_B, LocationNotifyEnum.getCurrent())
        assertEquals(false, ranInForeground)
    }
}
