package com.renvozo.aigckit.base

import android.app.Application
import com.renvozo.library.application.BaseApplication
import android.graphics.Bitmap
import android.graphics.Color
import backend.BackendServer
import testing.AppBackend
import callback.TaskCallback
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.library.mtaigc.MtAigcResponse
import com.talralor.genme.aigc.AigcParamHelper
import com.talralor.genme.init.MtAigcSetupJob
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The AIGC task system as the app runs it (MtAigcSetupJob's init, the task manager, the upload,
 * submit, poll and result-fetch steps) against the backend stand-in, on an image made here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AIGCTaskManagerTest {
    private lateinit var server: BackendServer
    private lateinit var app: Application

    private class Outcome : TaskCallback {
        var result: AIGCEffectTask.MediaResult? = null
        var errorCode: String? = null
        val states = mutableListOf<Int>()
        override fun onState(taskId: String, state: Int) {
            states += state
        }
        override fun onSuccess(taskId: String, result: AIGCEffectTask.MediaResult, jsonObject: JsonObject?, response: MtAigcResponse?) {
            this.result = result
        }
        override fun onFailed(
            taskId: String, errorCode: String, subCode: String?, errorMsg: String, domain: String,
            jsonObject: JsonObject?, response: MtAigcResponse?, extraData: Map<String, String>?
        ) {
            this.errorCode = errorCode
        }
        val done get() = result != null || errorCode != null
    }

    @Before
    fun setUp() {
        server = AppBackend.start()
        app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun image(name: String): File {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    private fun run(file: File, offline: Boolean = false): Pair<Outcome, String> {
        val (outcome, taskId) = start(file, offline)
        waitFor { outcome.done }
        return outcome to taskId
    }

    private fun waitFor(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun start(file: File, offline: Boolean = false): Pair<Outcome, String> {
        val params = runBlocking { AigcParamHelper.requestAigcSdkParams("KEY_AI_ERASE_PEN") }
        assertNotNull("effect params come from the server", params)
        val media = AIGCTaskMediaInfo().apply { path = file.path; mediaType = 1 }
        val custom = JSONObject().put("functionKey", "eraser")
            .put("aigcSdkParams", JSONObject().put("task", params!!.task).put("task_type", params.task_type)
                .put("token_type", params.token_type))
        val bean = AIGCTaskManager.createTaskBean(
            "KEY_AI_ERASE_PEN", listOf(media), null, null, custom.toString(), emptyMap(), "eraser"
        )
        val outcome = Outcome()
        if (offline) {
            server.stop()
            System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1") // nothing listens there
        }
        AIGCTaskManager.startTask(bean, isStarted = true, fromDownload = true, callback = outcome)
        return outcome to bean.taskId
    }

    @Test
    fun imageTaskIsUploadedSubmittedPolledAndItsResultFetched() {
        val (outcome, taskId) = run(image("portrait.jpg"))
        val served = server.requests()
        assertTrue(served.toString(), served.contains("POST /aigc/upload") && served.contains("POST /aigc/push"))
        // polled until the server reports it done, then the result file is fetched
        assertEquals(2, served.count { it == "GET /aigc/status" })
        assertTrue(outcome.states.containsAll(listOf(4, 3, 6)))
        assertTrue(served.contains("GET /aigc/file"))
        // the task is kept across a restart: the store read anew holds it, until it is deleted
        assertTrue(runBlocking { AIGCTaskManager.taskRepository.loadAll() }.any { it.taskId == taskId })
        AIGCTaskManager.deleteTask(taskId, true)
        assertEquals(null, AIGCTaskManager.findTaskBean(taskId))
    }

    @Test
    fun deletingARunningTaskCancelsItOnTheServer() {
        val (outcome, taskId) = start(image("cancelled.jpg"))
        // the server holds the task between its polls (two seconds apart): delete it there
        waitFor { server.requests().contains("GET /aigc/status") }
        AIGCTaskManager.deleteTask(taskId, true)
        waitFor(10) { server.requests().contains("POST /aigc/cancel") }

        val served = server.requests()
        assertTrue(served.toString(), served.contains("POST /aigc/cancel"))
        // it is neither submitted again nor finished
        assertEquals(served.toString(), 1, served.count { it == "POST /aigc/push" })
        assertEquals(null, outcome.result)
        assertEquals(null, AIGCTaskManager.findTaskBean(taskId))
    }

    @Test
    fun failedUploadReportsTheError() {
        val file = image("offline.jpg")
        val (outcome, _) = run(file, offline = true)
        assertEquals(null, outcome.result)
        assertNotNull("the task reports the upload error", outcome.errorCode)
    }

    @Test
    fun asyncStartOfADownloadedTaskAnswersFromTheCache() {
        val media = AIGCTaskMediaInfo().apply { path = image("kept.jpg").path; mediaType = 1 }
        val bean = AIGCTaskManager.createTaskBean("KEY_AI_ERASE_PEN", listOf(media), null, null, "{}", emptyMap(), "eraser")
        val kept = image("kept-result.jpg")
        bean.downloadInfoList = listOf(AIGCTaskDownloadInfo().apply { downloadUrl = "http://127.0.0.1:1/r.jpg"; downloadPath = kept.path })
        val outcome = Outcome()

        AIGCTaskManager.startTask(bean, fromDownload = true, launchAsync = true, callback = outcome)
        val end = System.currentTimeMillis() + 30_000
        while (!outcome.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        // the result already on disk is handed back: nothing is uploaded, submitted or fetched again
        assertEquals(kept.path, outcome.result?.effectInfoList?.single()?.path)
        assertEquals(listOf(0), outcome.states)
        assertTrue(server.requests().toString(), server.requests().none { it.contains("/aigc/") })
    }
}
