package com.talralor.genme.testab

import backend.BackendServer
import com.talralor.genme.net.FrameworkApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A/B testing: the codes the server hands out with an API reply are kept (also with spaces after the commas), and the app and its web pages read them. */
@RunWith(RobolectricTestRunner::class)
class AbCodesTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun codesSentWithAReplyAreSavedAndRead() {
        fetchConfigHandingOut("1201,1305")

        assertTrue(AbTestingHelper.isCodeEnabled(1305, true, false, false))
        assertFalse(AbTestingHelper.isCodeEnabled(1200, true, false, false))
        assertEquals("['1201','1305']", AbTestingHelper.getCodeListForWeb(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun codesSentWithSpacesAfterTheCommasAreAllSaved() {
        fetchConfigHandingOut("1201, 1305")

        assertTrue(AbTestingHelper.isCodeEnabled(1305, true, false, false))
    }

    /** With no codes kept, the app fetches its config, whose reply hands out [codes]. */
    private fun fetchConfigHandingOut(codes: String) {
        AbTestingHelper.clearCache()
        server.route("/operation/get_config.json") {
            BackendServer.ok(server.readData("config.json")).apply { headers["Ab-Current-List"] = codes }
        }
        runBlocking { FrameworkApi.frameworkApi.fetchAppConfig() }
    }
}
