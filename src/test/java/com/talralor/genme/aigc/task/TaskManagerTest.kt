package com.talralor.genme.aigc.task

import android.graphics.Bitmap
import android.graphics.Color
import backend.BackendServer
import com.google.gson.JsonObject
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.StartTaskParam
import com.talralor.genme.bean.ImageCompressParams
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.init.MtAigcSetupJob
import com.talralor.genme.task.PictureTranscodeTask
import com.talralor.genme.utils.BitmapUtils
import com.talralor.genme.utils.PictureUtils
import kotlinx.coroutines.runBlocking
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
import testing.AppBackend
import java.io.File

/** The editor's effect task (check, transcode, AIGC upload/submit/poll/download) run through TaskManager; a picture transcoded before goes to the later task's result path, and two compressed pictures are kept as two files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskManagerTest {
    private lateinit var server: BackendServer

    private class Outcome : BaseAiEffectTask.TaskCallback {
        @Volatile var result: BaseAiEffectTask.Result? = null
        @Volatile var errorCode: Int? = null
        val progress = mutableListOf<Int>()
        override fun onProgress(taskId: String, progress: Int) { this.progress += progress }
        override fun onFailed(taskId: String, errorCode: Int, errorMsg: String, errorDomain: String) { this.errorCode = errorCode }
        override fun onSuccess(taskId: String, list: List<RemoveEffectBean>) {}
        override fun onResult(taskId: String, result: BaseAiEffectTask.Result, responseJson: JsonObject?) { this.result = result }
    }

    @Before
    fun setUp() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
    }

    @After
    fun tearDown() = server.stop()

    /** A 64×48 green JPEG in the cache folder. */
    private fun picture(name: String): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Idles the main looper until [done] holds or [millis] have passed. */
    private fun idleUntil(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun run(name: String): Outcome {
        val file = picture(name)
        val outcome = Outcome()
        TaskManager.startTask(
            StartTaskParam(listOf(file.path), "KEY_AI_ERASE_PEN", 6, 0, 1, 0L, false, null, null, null, ""), outcome
        )
        idleUntil(30_000) { outcome.result != null || outcome.errorCode != null }
        return outcome
    }

    @Test
    fun effectTaskRunsFromSubmitToResult() {
        val outcome = run("eraser.jpg")
        val result = outcome.result
        assertNotNull("error ${outcome.errorCode}", result)
        assertTrue(server.requests().containsAll(listOf("POST /aigc/upload", "POST /aigc/push", "GET /aigc/file")))
        // the original is the transcoded upload, the effect the file downloaded from the server
        assertEquals(64, result!!.originalList.single().width)
        assertTrue(File(result.effectList.single().path).length() > 0)
        assertEquals(100, outcome.progress.last())
    }

    @Test
    fun aPictureTranscodedBeforeGoesToTheLaterTasksResultPath() {
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        val file = picture("again.jpg")
        fun transcode(resultPath: String): ImageCompressParams? {
            var done: List<ImageCompressParams>? = null
            val info = runBlocking { PictureUtils.getPictureInfo(file.path) }!!.apply { this.resultPath = resultPath; needCheckCache = true }
            PictureTranscodeTask(listOf(info), File(cacheDir, "transcode").path, Int.MAX_VALUE, object : PictureTranscodeTask.TranscodeCallback {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(results: List<ImageCompressParams>) { done = results }
                override fun onFailure(error: String) {}
            }).start()
            idleUntil(10_000) { done != null }
            return done?.single()
        }
        assertEquals("first", transcode("first")?.resultPath)
        assertEquals("second", transcode("second")?.resultPath)
    }

    @Test
    fun twoCompressedPicturesAreKeptAsTwoFiles() {
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        val pictures = listOf("left.jpg", "right.jpg").map { name ->
            runBlocking { PictureUtils.getPictureInfo(picture(name).path) }!!
        }
        val paths = BitmapUtils.compressPictures(pictures, File(cacheDir, "compressed.jpg").path, "MAX_PX_LIMIT_LONG" to 1920)
        assertEquals(2, paths.distinct().count { File(it).exists() })
    }
}
