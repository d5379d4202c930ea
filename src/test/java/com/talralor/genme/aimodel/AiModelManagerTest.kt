package com.talralor.genme.aimodel

import backend.BackendServer
import com.talralor.genme.init.AiModelPreloadJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.AppBackend
import testing.ShadowNativeLibraryLoader
import java.io.File

/** The AI models as the first activity's job loads them: the strategies are fetched, then the body models downloaded. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["libloader"], shadows = [ShadowNativeLibraryLoader::class]) // the device-info library
class AiModelManagerTest {
    private lateinit var server: BackendServer
    private val bodyModels = listOf("MTAi_BodyInOneNeck_Image", "MTAi_BodyInOneBox", "MTAi_BodyInOneBreast_Image", "MTAi_BodyInOnePose_Image")

    @Before
    fun setUp() {
        server = AppBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun preloadFetchesTheStrategiesAndDownloadsTheBodyModels() {
        val app = RuntimeEnvironment.getApplication()
        // no model on disk yet (another test of this process may have fetched some)
        File(AiModelManager.modelDir).listFiles()?.forEach { it.deleteRecursively() }
        assertFalse(bodyModels.any(AiModelManager::isModelReady))
        runBlocking { AiModelPreloadJob(app).runDeferred(true, app.packageName) }
        val end = System.currentTimeMillis() + 30_000
        while (!bodyModels.all(AiModelManager::isModelReady) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val served = server.requests()
        assertTrue(served.toString(), served.any { it.endsWith("/api/rule_check") })
        for (model in bodyModels) assertTrue("$model ready: $served", AiModelManager.isModelReady(model))
        // each model is a file fetched from the server into the model folder
        assertTrue(served.toString(), served.count { it == "GET /aigc/file" } >= bodyModels.size)
        val files = File(AiModelManager.modelDir).walk().filter { it.isFile && it.length() > 0 }.toList()
        assertTrue(files.toString(), files.size >= bodyModels.size)
    }
}
