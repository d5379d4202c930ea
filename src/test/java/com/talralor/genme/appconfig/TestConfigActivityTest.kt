package com.talralor.genme.appconfig

import android.os.Looper
import android.view.View
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.framework.R
import com.talralor.genme.restartapp.RestartProcessService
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

/** Developer config panel: applying writes the settings to the config file and restarts the app. */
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
        assertEquals(RestartProcessService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
