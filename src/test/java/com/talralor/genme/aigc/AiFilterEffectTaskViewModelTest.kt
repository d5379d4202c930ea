package com.talralor.genme.aigc

import android.graphics.Bitmap
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.talralor.genme.aigc.task.AiFilterEffectTaskWidget
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.init.MtAigcSetupJob
import com.talralor.genme.room.entity.AiFilterBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.AppBackend
import java.io.File

/** The AI filter's task as its screen runs it: the view model's widget starts it through AiFilterTaskManager (transcode, upload, AIGC task, download) and hears the result. */
@RunWith(RobolectricTestRunner::class)
class AiFilterEffectTaskViewModelTest {
    private lateinit var server: BackendServer

    private class Listener : AiFilterEffectTaskWidget.TaskListener {
        @Volatile var result: AiFilterEffectTask.Result? = null
        override fun onTaskFinished(data: AiFilterEffectTask.Result) { result = data }
        override fun setBusy(busy: Boolean, isInvalid: Boolean) {}
        override fun onTaskFailed() {}
        override fun onTaskStarted() {}
        override fun onTaskCancelled() {}
        override fun onRetryPrepared() {}
        override fun requestRetry(block: () -> Unit) {}
        override fun onProgress(progress: Int) {}
        override fun onChangeRequested() {}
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

    /** Runs the film filter on a small photo from its screen's view model, until [listener] hears the result or the model shows an error tip. */
    private fun runTheFilm(listener: Listener): AiFilterEffectTaskViewModel {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "filter.jpg")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[AiFilterEffectTaskViewModel::class.java]
        val bean = AiFilterBean("film", "Film", null, null, null, 0, null, 0, 1,
            mutableListOf(AigcSdkParamsApi.AigcSdkParams(token_type = "aigc", task = "ai_filter", task_type = "ai_filter_image", aigc_params = "{}")))
        val paths = arrayListOf(file.path)

        viewModel.showWidget(activity, listener, paths)
        viewModel.handleAiEffectData(bean, paths)
        idleUntil(60_000) { listener.result != null || viewModel.getErrorTipLiveData().value != null }
        return viewModel
    }

    private fun idleUntil(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aiFilterRunsFromItsViewModelToResult() {
        val listener = Listener()
        val viewModel = runTheFilm(listener)

        val result = listener.result
        assertNotNull("error tip: ${viewModel.getErrorTipLiveData().value}", result)
        assertTrue(server.requests().containsAll(listOf("POST /aigc/upload", "POST /aigc/push", "GET /aigc/file")))
        assertEquals(64, result!!.originalList.single().width)
        assertTrue(File(result.effectList.single().path).length() > 0)
        assertEquals(100, viewModel.getProgressLiveData().value)
        // the result is cached under the filter's id, so the screen shows it again without a new task
        assertEquals(result.effectList.single().path, AiFilterTaskManager.getCachedResult("film")?.path)
    }

    @Test
    fun suspendedFilterTaskSendsTheScreenNothingMore() {
        val listener = Listener()
        val viewModel = runTheFilm(listener)
        assertNotNull("error tip: ${viewModel.getErrorTipLiveData().value}", listener.result)

        // the screen goes to the background: the task stops reporting to it
        listener.result = null
        AiFilterTaskManager.suspendTask()
        idleUntil(3_000) { listener.result != null }
        assertNull(listener.result)
    }
}
