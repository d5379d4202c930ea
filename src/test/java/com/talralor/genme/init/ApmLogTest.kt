package com.talralor.genme.init

import android.app.Application
import backend.BackendServer
import com.renvozo.library.application.BaseApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An APM report is sent under its type to the APM server through the backend setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApmLogTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun reportReachesTheApmServer() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())

        ApmLog.report("edit_save_cost", JSONObject().put("cost_ms", 420), false)

        val stored = server.stored("/apm/upload")
        assertEquals(1, stored.size)
        assertEquals("edit_save_cost", stored[0]["key"])
        assertEquals(420, JSONObject(stored[0]["body"]!!).getInt("cost_ms"))
    }
}
