package com.talralor.genme.edit.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import backend.BackendServer
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.edit.R
import com.talralor.genme.edit.fragment.AiFilterFragment
import com.talralor.genme.init.MtAigcSetupJob
import com.talralor.genme.room.GemixDB
import com.talralor.genme.routingcenter.ModuleEditApi
import kotlinx.coroutines.runBlocking
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import testing.AppBackend
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import java.io.File

/** The AI filter screen opened on a photo: it lists the filters from the server and shows the first one's result beside the photo; Retry after a failed task runs it again. */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [ShadowNativeLibraryLoader::class, ShadowMTMVCore.Loader::class, ShadowMTMVCore.Graphics::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class]
)
class AiFilterActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        AiFilterTaskManager.release()
        runBlocking { GemixDB.dbLazy.cateV2Dao.deleteAll() }
    }

    @After
    fun tearDown() {
        AiFilterTaskManager.release()
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        server.stop()
    }

    @Test
    fun aiFilterScreenOpensOnAPhotoAndShowsTheFilterResult() {
        val photo = File(tmp.root, "photo.jpg")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // opened as ModuleEditApi.goAiFilterModule opens it
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AiFilterActivity.start(host, arrayListOf(photo.path), ModuleIdMapper.TypeIds.SIX, ModuleIdMapper.Level.TWO)
        val activity = Robolectric.buildActivity(AiFilterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment

        val end = System.currentTimeMillis() + 60_000
        while (AiFilterTaskManager.getCachedResult("film") == null && fragment.taskViewModel.getErrorTipLiveData().value == null &&
            System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()

        val result = AiFilterTaskManager.getCachedResult("film")
        assertNotNull("error tip: ${fragment.taskViewModel.getErrorTipLiveData().value}", result)
        assertTrue(server.requests().containsAll(listOf("GET /material/ai_filter/material_list.json", "POST /aigc/push")))
        // the first filter's result is what the screen compares with the photo
        assertEquals("film", fragment.taskViewModel.getAiFilterBean()?.id)
        assertEquals(result!!.path, fragment.taskViewModel.getRepairPath())
        assertNotEquals(photo.path, result.path)
        assertTrue(File(result.path).length() > 0)
        assertNotNull(fragment.compareEdit)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_compare).visibility)
        // a press on Compare that a parent takes over (cancelled) goes back to the result
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL)) {
            MotionEvent.obtain(0L, 0L, action, 1f, 1f, 0).also { activity.findViewById<View>(R.id.rl_compare).dispatchTouchEvent(it) }.recycle()
        }
        assertTrue(!activity.findViewById<View>(R.id.im_origin_view).isShown)
    }

    @Test
    fun aTwoPhotoFilterRunsOnBothPhotos() {
        val photos = listOf(Color.RED, Color.GREEN).mapIndexed { i, color ->
            File(tmp.root, "photo$i.jpg").apply {
                outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path
        }
        // opened as the album hands two photos to the AI filter (CalleRixApiImpl), with the server's two-photo filter
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleEditApi::class.java).goAiFilterModule(host, ArrayList(photos), "duo")
        val activity = Robolectric.buildActivity(AiFilterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment

        val end = System.currentTimeMillis() + 60_000
        while (AiFilterTaskManager.getCachedResult("duo") == null && fragment.taskViewModel.getErrorTipLiveData().value == null &&
            System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()

        assertNotNull("error tip: ${fragment.taskViewModel.getErrorTipLiveData().value}", AiFilterTaskManager.getCachedResult("duo"))
        assertEquals("duo", fragment.taskViewModel.getAiFilterBean()?.id)
        assertEquals(2, server.stored("/aigc/upload").size)
        assertEquals(1, server.stored("/aigc/push").size)
        // a two-photo result is shown without the compare button
        assertEquals(AiFilterTaskManager.getCachedResult("duo")!!.path, fragment.taskViewModel.getRepairPath())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_compare).visibility)
    }

    @Test
    fun retryAfterAFailedTaskRunsItAgain() {
        // The server refuses the first task; the filter's error dialog offers Retry.
        val push = ReflectionHelpers.getField<Map<String, BackendServer.Route>>(server, "routes").getValue("/aigc/push")
        server.route("/aigc/push") { BackendServer.Reply(500, "text/plain", ByteArray(0)) }
        val photo = File(tmp.root, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AiFilterActivity.start(host, arrayListOf(photo.path), ModuleIdMapper.TypeIds.SIX, ModuleIdMapper.Level.TWO)
        val activity = Robolectric.buildActivity(AiFilterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (!done() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            ShadowLooper.idleMainLooper()
        }
        idleUntil { fragment.taskViewModel.getErrorTipLiveData().value != null }
        assertEquals(null, AiFilterTaskManager.getCachedResult("film"))

        server.route("/aigc/push", push)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_alert_positive_button).performClick()
        idleUntil { AiFilterTaskManager.getCachedResult("film") != null }

        assertEquals(1, server.stored("/aigc/push").size)
        assertEquals(AiFilterTaskManager.getCachedResult("film")?.path, fragment.taskViewModel.getRepairPath())
    }

    @Test
    fun aRecreatedScreenKeepsOneFilterPage() {
        val photo = File(tmp.root, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AiFilterActivity.start(host, arrayListOf(photo.path), ModuleIdMapper.TypeIds.SIX, ModuleIdMapper.Level.TWO)
        val controller = Robolectric.buildActivity(AiFilterActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        controller.recreate() // as a rotation does
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is AiFilterFragment })
    }
}
