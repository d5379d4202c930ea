package com.talralor.genme.init

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.prefs.AppConfigStore
import app.prefs.HomeSettings
import app.scheme.CommonSchemeManager
import backend.BackendServer
import com.talralor.genme.MtApplication
import com.talralor.genme.aigc.AigcParamHelper
import com.talralor.genme.utils.SPUtil
import com.talralor.genme.utils.task.MTMediaSourceTask
import com.talralor.genme.webview.WebViewActivity
import kotlinx.coroutines.runBlocking
import mediasource.ChannelCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import webview.scheme.SchemeFactoryManager

/**
 * Start jobs against the stand-in: the start-up config is stored, CoreJob registers the deep-link routers and
 * MaterialDbJob fetches the AI effects' params ahead.
 */
@RunWith(RobolectricTestRunner::class)
class LoadConfigJobTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun startupConfigReachesBackendAndIsStored() {
        val app = RuntimeEnvironment.getApplication()

        runBlocking { LoadConfigJob(app).runDeferred(true, app.packageName) }

        assertTrue(server.requests().toString(), "GET /operation/get_config.json" in server.requests())
        assertEquals(3, HomeSettings.calleRixDayLimit)
        assertEquals(5, HomeSettings.aiHomeLooperTime)
        assertEquals("{\"genme_vip\": \"callerix.vip_home\"}", AppConfigStore.subscriptionBizCodeConfig)
    }

    /** CoreJob (run before consent) registers the routers that deep links go through; an earlier start in this JVM's registry is emptied first. */
    @Test
    fun coreJobRegistersTheDeepLinkRouters() {
        val app = RuntimeEnvironment.getApplication() as MtApplication
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ReflectionHelpers.getField<MutableList<*>>(SchemeFactoryManager, "factories").clear()

        CoreJob(app).start(true, app.packageName)

        assertTrue(CommonSchemeManager.executeScheme(activity, null, Uri.parse("gemix://terms")))
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** MaterialDbJob asks for the AI effects' params at the start, so an effect finds them without asking again. */
    @Test
    fun materialJobFetchesTheAiEffectParamsAhead() {
        val app = RuntimeEnvironment.getApplication() as MtApplication
        testing.ShadowMMKV.reset() // the stored durations of an earlier test's fetch

        runBlocking { MaterialDbJob(app).runDeferred(true, app.packageName) }
        val sp = SPUtil.getSharedPreferences("AigcParamSp", true)
        idleUntil { SPUtil.readPref("AigcParamSp", "KEY_AI_ERASE_PEN_DURATION", 0, sp) == 10 }
        val asked = server.requests().count { it == "GET /operation/aigc_effect_config.json" }
        assertTrue(server.requests().toString(), asked > 0)

        assertEquals("eraser_pen", runBlocking { AigcParamHelper.requestAigcSdkParams("KEY_AI_ERASE_PEN") }?.task)
        assertEquals(asked, server.requests().count { it == "GET /operation/aigc_effect_config.json" })
    }

    /** The channel-config fetch that CoreJob starts tells its caller once the fetched config is stored. */
    @Test
    fun channelConfigFetchTellsItsCallerWhenDone() {
        var stored: String? = null
        MTMediaSourceTask().fetchChannelConfig(object : ChannelCallback {
            override fun onProgress(progress: Int) {}
            override fun onFinished() { stored = AppConfigStore.channelSubscriptionConfig }
        })
        idleUntil { stored != null }
        assertTrue("$stored", stored?.contains("genme_vip") == true)
    }

    /** Idles the main looper until [done], 10 s at most. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
