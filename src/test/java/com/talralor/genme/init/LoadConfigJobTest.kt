package com.talralor.genme.init

import app.prefs.AppConfigStore
import app.prefs.HomeSettings
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start-up config request goes through the backend setting to the stand-in and the app stores the config. */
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
}
