package com.talralor.genme.edit.activity

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import aigc.state.TaskState
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.aigckit.util.SPUtil
import com.renvozo.library.application.BaseApplication
import com.google.gson.Gson
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.edit.R
import com.talralor.genme.init.MtAigcSetupJob
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * The AIGC recent list: the stored AI tasks of the last week are listed (a fresh install's as stored, an earlier
 * version's after their migration), pen erasing and face cut-outs are not; a failed task whose row was tapped is
 * dropped on leaving, and try again runs a failed task again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AIGCRecentListActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // The tap throttle keeps its last tap time across tests, whose clocks all start alike.
        ReflectionHelpers.setStaticField(com.talralor.genme.baseapp.base.BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        testing.ShadowMMKV.reset() // no stored task of another test
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        // the list reads the stored tasks while no task of this process is held in memory
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AIGCTaskManager::class.java, "startedTaskBeans").clear()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun storeTask(key: String, photo: File, customData: String = ""): AIGCTaskBean {
        val media = AIGCTaskMediaInfo().apply { path = photo.path; mediaType = 1 }
        val bean = AIGCTaskManager.createTaskBean(key, listOf(media), null, null, customData, emptyMap(), key)
        runBlocking { AIGCTaskManager.taskRepository.saveTask(bean) }
        return bean
    }

    private lateinit var page: ActivityController<AIGCRecentListActivity>

    /** Runs the main looper (the store and the task answer on other threads) until done, timeoutMs at most. */
    private fun idleUntil(timeoutMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun openList(): RecyclerView {
        page = Robolectric.buildActivity(AIGCRecentListActivity::class.java).setup()
        val activity = page.get()
        fun list(): RecyclerView? = activity.findViewById(R.id.rv_edit_menu)
        idleUntil(10_000) { (list()?.adapter?.itemCount ?: 0) > 0 }
        val list = list()!!
        shadowOf(Looper.getMainLooper()).idle()
        if (list.childCount == 0) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        return list
    }

    @Test
    fun recentTasksAreListedWithTheirFunction() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "recent.jpg").apply { writeBytes(ByteArray(16)) }
        storeTask("ai_image_expand", photo)
        storeTask("KEY_AI_ERASE_PEN", photo)

        val list = openList()

        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.tv_function).text.toString()
        assertEquals(AiEffectHelper.getTitleAndTag("ai_image_expand").first, title)
        assertTrue(row.findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
    }

    @Test
    fun aTaskStoredInTheOlderFormatIsMigratedOnceAndListed() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "old.jpg").apply { writeBytes(ByteArray(16)) }
        val result = File(app.cacheDir, "old-result.jpg").apply { writeBytes(ByteArray(16)) }
        // an earlier version recorded task bean version 1 and stored its task with a path list and a download url
        SPUtil.putValue("AIGCTaskMigration", "KEY_AIGC_TASK_BEAN_VERSION", 1)
        val old = JSONObject().put("taskId", "old-task").put("aigcKey", "ai_image_expand")
            .put("originalPaths", JSONArray().put(photo.path).toString()).put("mediaType", 1)
            .put("downloadUrl", "http://127.0.0.1:1/old.jpg").put("effectFilePath", result.path)
            .put("createTime", System.currentTimeMillis()).put("customData", "").put("extraEffectTaskParam", JSONObject())
        SPUtil.getSharedPreferences("AIGCTaskBean")!!.edit().putString("old-task", old.toString()).apply()
        MtAigcSetupJob(app).start(true, app.packageName) // the app starts after the update

        val list = openList()
        assertEquals(1, list.adapter!!.itemCount)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.tv_function).text.toString()
        assertEquals(AiEffectHelper.getTitleAndTag("ai_image_expand").first, title)

        // the next start keeps the migrated task as it is
        MtAigcSetupJob(app).start(true, app.packageName)
        val task = runBlocking { AIGCTaskManager.taskRepository.loadAll() }.single()
        assertEquals(listOf(photo.path), task.mediaInfoList.map { it.path })
        assertEquals(result.path, task.downloadInfoList!!.single().downloadPath)
    }

    @Test
    fun aFinishedExpandResultReopensInTheExpandModule() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "expand.jpg").apply { writeBytes(ByteArray(16)) }
        val bean = storeTask("ai_image_expand", photo)
        bean.downloadInfoList = listOf(AIGCTaskDownloadInfo().apply {
            downloadPath = File(photo.parentFile, "expanded.jpg").apply { writeBytes(ByteArray(16)) }.path
        })
        runBlocking { AIGCTaskManager.taskRepository.updateTask(bean) }
        AIGCTaskStore.putTaskKeyState(bean.taskId, TaskState.SUCCESS)

        val list = openList()
        val check = list.getChildAt(0).findViewById<View>(R.id.tv_check)
        assertEquals(View.VISIBLE, check.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the fast-click guard
        check.performClick()

        // the editor opens on the original photo in its expand module, with the task's result handed over
        val started = shadowOf(list.context as android.app.Activity).nextStartedActivity
        assertEquals(EditMainActivity::class.java.name, started.component?.className)
        assertEquals(photo.path, started.getStringExtra("path"))
        assertEquals(app.modules.ModuleIdMapper.TypeIds.EIGHT, started.getIntExtra("module", -1))
        assertTrue(started.getStringExtra("key_aigc_check")!!.contains(bean.taskId))
    }

    @Test
    fun aFailedTaskWhoseRowWasTappedIsDroppedOnLeavingTheList() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "seen.jpg").apply { writeBytes(ByteArray(16)) }
        val bean = storeTask("ai_image_expand", photo)
        AIGCTaskStore.putStatus(bean.taskId, 1)

        val list = openList()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.getChildAt(0).performClick()
        page.get().finish()
        page.pause().stop().destroy()
        assertEquals(null, AIGCTaskManager.findTaskBean(bean.taskId))
    }

    @Test
    fun tryAgainRunsAFailedTaskAgainAndItsRowThenOffersTheResult() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "again.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // the expand task's parameters, as the expand module stores them with its task
        val params = AigcSdkParamsApi.AigcSdkParams(token_type = "aigc", task = "image_expand", task_type = "image")
        val bean = storeTask("ai_image_expand", photo, Gson().toJson(AIGCTaskData(aigcSdkParams = params)))
        AIGCTaskStore.putStatus(bean.taskId, 1)

        val list = openList()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.getChildAt(0).findViewById<View>(R.id.tv_try_again).performClick()
        fun check(): View? = list.getChildAt(0)?.findViewById(R.id.tv_check)
        idleUntil(30_000) { check()?.visibility == View.VISIBLE }

        // the task went to the AIGC server again, and its row now offers the result
        assertTrue(server.requests().contains("POST /aigc/push"))
        assertEquals(View.VISIBLE, check()?.visibility)
    }
}
