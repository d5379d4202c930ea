package com.talralor.genme.aigc.task

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.aigc.AigcParamHelper
import com.talralor.genme.aigc.AigcServerParam
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.framework.R
import com.talralor.genme.init.MtAigcSetupJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import testing.AppBackend
import java.io.File

/**
 * The effect task widget (the enhance, eraser and body modules' AI task): when the AI task fails it
 * offers retry and cancel; retry runs the same task again to its result, cancel drops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BaseAiEffectTaskWidgetTest {
    private var server: BackendServer? = null

    private class Host(private val photo: File) : BaseAiEffectTaskWidget.TaskCallback {
        @Volatile var result: BaseAiEffectTask.Result? = null
        var hidden = false
        override suspend fun loadImagePaths() = listOf(photo.path)
        override suspend fun loadSessionKey(): String? = null
        override fun showProgress() {}
        override fun dismissProgress() {}
        override fun hideProgress() { hidden = true }
        override fun onFinish(result: BaseAiEffectTask.Result, responseBody: JsonObject?) { this.result = result }
    }

    @Before
    fun setUp() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
    }

    @After
    fun tearDown() {
        server?.stop() ?: System.clearProperty(BackendServer.PROPERTY) // the unreachable address goes too
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Starts the eraser's task on a photo while the AI server can't be reached: the widget shows its error dialog.
     * With [paramsKnown] false the effect's params are not fetched before, so the task fails at their fetch.
     */
    private fun failedTask(paramsKnown: Boolean = true): Triple<AigcTaskViewModel, Host, Dialog> {
        // a photo of its own for each case: the AI task's id follows the photo's path
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, if (paramsKnown) "widget.jpg" else "widget-params.jpg")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[AigcTaskViewModel::class.java]
        val host = Host(photo)
        viewModel.init(activity, host, functionType = 6)
        // the effect's params are already known (or dropped, as on a new start); the AI server then goes away
        if (paramsKnown) {
            assertNotNull(runBlocking { AigcParamHelper.requestAigcSdkParams(viewModel.aiEffectParam.aigcKey) })
        } else {
            ReflectionHelpers.getStaticField<Map<String, AigcServerParam>>(AigcParamHelper::class.java, "paramMap")
                .values.forEach { it.aigcSdkParams = null }
        }
        server!!.stop()
        server = null
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1") // nothing listens there

        ShadowDialog.reset()
        viewModel.resetWidget()
        waitFor("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return Triple(viewModel, host, ShadowDialog.getLatestDialog())
    }

    @Test
    fun retryRunsTheFailedTaskAgainToItsResult() {
        val (viewModel, host, dialog) = failedTask()
        server = AppBackend.start()

        dialog.findViewById<View>(R.id.tv_alert_positive_button).performClick()
        waitFor("the result") { host.result != null }

        val result = host.result!!
        assertTrue(File(result.effectList.single().path).length() > 0)
        assertTrue(server!!.requests().containsAll(listOf("POST /aigc/push", "GET /aigc/file")))
        assertEquals(100, viewModel.progressLiveData.value)
    }

    @Test
    fun retryAfterTheParamsFetchFailedFetchesThemAndRunsTheTask() {
        val (_, host, dialog) = failedTask(paramsKnown = false)
        server = AppBackend.start()

        dialog.findViewById<View>(R.id.tv_alert_positive_button).performClick()
        waitFor("the result") { host.result != null }

        assertTrue(File(host.result!!.effectList.single().path).length() > 0)
    }

    @Test
    fun cancelDropsTheFailedTask() {
        val earlier = runBlocking { AIGCTaskManager.fetchTaskBeansSync() }.map { it.taskId }.toSet()
        val (_, host, dialog) = failedTask()
        val task = runBlocking { AIGCTaskManager.fetchTaskBeansSync() }.single { it.taskId !in earlier }

        dialog.findViewById<View>(R.id.tv_alert_negative_button).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(host.hidden)
        assertFalse(dialog.isShowing)
        // the stored AI task is gone with it
        assertEquals(null, AIGCTaskManager.findTaskBean(task.taskId))
        assertEquals(null, host.result)
    }
}
