package com.talralor.genme.aigc.task

import android.graphics.Bitmap
import android.graphics.Color
import backend.BackendServer
import com.talralor.genme.aigc.AiFilterEffectTask
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.init.MtAigcSetupJob
import com.talralor.genme.room.entity.AiFilterBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.AppBackend
import java.io.File

/** The AI filter's task as its view model starts it: transcode, upload, AIGC task on the server, download. */
@RunWith(RobolectricTestRunner::class)
class AiFilterTaskManagerTest {
    private lateinit var server: BackendServer

    private class Outcome : AiFilterEffectTask.AiFilterCallback {
        @Volatile var result: AiFilterEffectTask.Result? = null
        @Volatile var error: String? = null
        val progress = mutableListOf<Int>()
        override fun onSuccess(taskId: String, list: List<RemoveEffectBean>) {}
        override fun onResult(taskId: String, result: AiFilterEffectTask.Result) { this.result = result }
        override fun onFailed(taskId: String, errorCode: Int, extCode: String, errorMsg: String) { error = "$errorCode $errorMsg" }
        override fun onProgress(taskId: String, progress: Int) { this.progress += progress }
    }

    @Before
    fun setUp() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        AiFilterTaskManager.release()
    }

    @After
    fun tearDown() {
        AiFilterTaskManager.release()
        server.stop()
    }

    @Test
    fun aiFilterTaskRunsFromUploadToResult() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "filter.jpg")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val params = AigcSdkParamsApi.AigcSdkParams(token_type = "aigc", task = "ai_filter", task_type = "ai_filter_image", aigc_params = "{}")
        val bean = AiFilterBean("film", "Film", null, null, null, 0, null, 0, 1, mutableListOf(params))
        val outcome = Outcome()

        AiFilterTaskManager.startTask(params, arrayListOf(file.path), bean, outcome, null)
        val end = System.currentTimeMillis() + 60_000
        while (outcome.result == null && outcome.error == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val result = outcome.result
        assertNotNull("error ${outcome.error}", result)
        assertTrue(server.requests().containsAll(listOf("POST /aigc/upload", "POST /aigc/push", "GET /aigc/file")))
        assertEquals(64, result!!.originalList.single().width)
        assertTrue(File(result.effectList.single().path).length() > 0)
        assertEquals(100, outcome.progress.last())
    }
}
