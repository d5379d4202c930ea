package com.talralor.genme.edit.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskMediaInfo
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.edit.R
import com.talralor.genme.init.MtAigcSetupJob
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The AIGC recent list: the stored AI tasks of the last week are listed, pen erasing and face cut-outs are not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AIGCRecentListActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun storeTask(key: String, photo: File) {
        val media = AIGCTaskMediaInfo().apply { path = photo.path; mediaType = 1 }
        val bean = AIGCTaskManager.createTaskBean(key, listOf(media), null, null, "", emptyMap(), key)
        runBlocking { AIGCTaskManager.taskRepository.saveTask(bean) }
    }

    @Test
    fun recentTasksAreListedWithTheirFunction() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "recent.jpg").apply { writeBytes(ByteArray(16)) }
        storeTask("ai_image_expand", photo)
        storeTask("KEY_AI_ERASE_PEN", photo)

        val activity = Robolectric.buildActivity(AIGCRecentListActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        fun list(): RecyclerView? = activity.findViewById(R.id.rv_edit_menu)
        while ((list()?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        val list = list()!!
        shadowOf(Looper.getMainLooper()).idle()
        if (list.childCount == 0) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }

        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.tv_function).text.toString()
        assertEquals(AiEffectHelper.getTitleAndTag("ai_image_expand").first, title)
        assertTrue(row.findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
    }
}
