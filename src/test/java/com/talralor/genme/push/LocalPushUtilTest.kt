package com.talralor.genme.push

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import androidx.work.impl.model.WorkGenerationalId
import app.prefs.PrivacyPreferences
import backend.BackendServer
import com.talralor.genme.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Home schedules the local reminder through the app's own WorkManager (initialised by the manifest's androidx.startup provider);
 * when its delay has passed with the app in the background, the work shows the due reminder and moves on to the next.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPushUtilTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun homeSchedulesTheReminderWhichShowsWhenItFires() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPreferences.setUserPrivacyAgreement(true)
        // Robolectric installs none of the manifest's providers; Android installs this one at the process start
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val queued = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get(5, TimeUnit.SECONDS)
        assertEquals(1, queued.size)

        // the app is not on screen when the work fires, a day later
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply {
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // the delay has passed: the job scheduler starts the work, as SystemJobService does
        WorkManagerImpl.getInstance(app).startWork(StartStopToken(WorkGenerationalId(queued[0].id.toString(), 0)))
        val until = System.currentTimeMillis() + 10_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(LocationNotifyEnum.PUSH_A.title, shadowOf(notifications.allNotifications[0]).contentTitle)
        assertEquals(LocationNotifyEnum.PUSH_B, LocationNotifyEnum.getCurrent())
    }

    @Test
    fun withTheReminderPendingABootReachesWorkManagersRescheduleReceiver() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPreferences.setUserPrivacyAgreement(true)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(1, WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get(5, TimeUnit.SECONDS).size)

        // WorkManager enabled the receiver with the work; after a reboot it brings the reminder's job back
        val boot = app.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName), 0)
        assertEquals(listOf(RescheduleReceiver::class.java.name), boot.map { it.activityInfo.name })
        assertTrue(app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
            .contains(android.Manifest.permission.RECEIVE_BOOT_COMPLETED))
    }
}
