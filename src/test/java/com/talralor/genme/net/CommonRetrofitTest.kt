package com.talralor.genme.net

import backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The API client adds the common params and the signature to a request and parses the reply. */
@RunWith(RobolectricTestRunner::class)
class CommonRetrofitTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun requestIsSignedWithCommonParamsAndReplyParsed() {
        var seen: BackendServer.Call? = null
        server.route("/operation/get_config.json") { call ->
            seen = call
            BackendServer.ok(server.readData("config.json"))
        }

        val reply = runBlocking { FrameworkApi.frameworkApi.fetchAppConfig() }

        val params = seen!!.params
        for (name in listOf("client_id", "client_time", "sig", "sigTime", "sigVersion")) {
            assertTrue("$name in $params", !params[name].isNullOrEmpty())
        }
        assertEquals("api.product.example", seen!!.headers["x-original-host"])
        assertEquals("3", reply.response!!.appConfigure!!.ai_photo_v2_day_limit.value)
    }
}
