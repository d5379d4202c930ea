package com.talralor.genme.appconfig

import android.os.Looper
import android.view.View
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.HomeActivity
import com.talralor.genme.framework.R
import com.talralor.genme.restartapp.RestartProcessService
import com.talralor.genme.startup.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Developer config panel: applying writes the settings to the config file and restarts the app into its launcher, which opens home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TestConfigActivityTest {
    @Test
    fun applyWritesTheConfigFileAndRestartsTheApp() {
        val app = BaseApplication.getApplication()
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        val activity = Robolectric.buildActivity(TestConfigActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.test_btn_apply).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val written = File(AppConfigHelper.getConfigPath()).readText()
        assertTrue(written, written.contains("name=\"force_vip\""))
        val restart = shadowOf(app).nextStartedService
        assertEquals(RestartProcessService::class.java.name, restart.component?.className)

        // The service opens the launcher afresh, then ends the process: the end is kept from
        // ending the test's JVM (JDK 17 still lets a test install a security manager).
        while (shadowOf(app).nextStartedActivity != null) Unit // what the panel opened
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            Robolectric.buildService(RestartProcessService::class.java, restart).create().startCommand(0, 1)
        } catch (expected: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        val launcher = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, launcher.component?.className)
        // the launcher hands on to home
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
