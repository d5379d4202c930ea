package com.talralor.genme.push

import backend.BackendServer
import com.renvozo.library.application.BaseApplication
import com.renvozo.pushkit.InnerReceiver
import com.renvozo.pushkit.sdk.MeituPush
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.AppBackend

/**
 * Push init (PushJob in the main process): the push SDK starts, asks the push server for its channels, the inner
 * receiver listens for light pushes, and the configured channel's token reaches the push server's bind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PushInitializerTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
        MeituPush.lastCallTime = 0L // an earlier test's init in this JVM would hold this one back
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun initStartsThePushSdkRegistersTheInnerReceiverAndBindsTheToken() {
        val app = RuntimeEnvironment.getApplication()
        PushInitializer.initPush(app)

        val end = System.currentTimeMillis() + 20_000
        while (!server.requests().contains("POST /push/bind") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(server.requests().toString(), server.requests().contains("GET /push/config"))
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is InnerReceiver && it.intentFilter.hasAction("action.receive.light.push")
        })
        // the stand-in FCM channel handed its token to the app's push receiver, which bound it
        val bind = server.stored("/push/bind").single()
        assertEquals("4", bind["channel"])
        assertTrue(bind["token"]!!.isNotEmpty())
    }
}
