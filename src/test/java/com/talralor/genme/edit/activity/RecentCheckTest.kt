package com.talralor.genme.edit.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import backend.BackendServer
import backend.SubscriptionRoutes
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AiFilterItemAdapter
import com.talralor.genme.edit.fragment.AiFilterFragment
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import testing.ShadowFacebookSdk
import testing.ShadowImageKit
import testing.ShadowMBCCoreConfigJni
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import testing.StartProcess

/**
 * From the start: a result, a second task held by the server, its "Check later" (the recent list), then "Check" on the
 * finished row reopens the stored result, with no new task; the held task's row follows it when the server lets it go.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [
        ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class,
        ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class,
        ShadowMBCCoreConfigJni::class, ShadowFacebookSdk::class, ShadowFacebookSdk.Logger::class
    ]
)
class RecentCheckTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start()
    private val held = CountDownLatch(1)
    private val pushes get() = server.requests().count { it == "POST /aigc/push" }

    @Before
    fun newProcess() {
        StartProcess.reset()
        testing.ShadowMMKV.reset() // no stored task of another test
    }

    @After
    fun tearDown() {
        held.countDown()
        AiFilterTaskManager.release()
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        server.stop()
    }

    private fun idleUntil(what: String, done: () -> Boolean) = StartProcess.idleUntil(server, what, done)

    private fun photo() = File(tmp.root, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun started(cls: Class<*>): Intent {
        var next: Intent? = null
        idleUntil(cls.simpleName) {
            next = shadowOf(app).nextStartedActivity
            next?.component?.className == cls.name
        }
        return next!!
    }

    private fun tap(view: View) {
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
    }

    private fun route(path: String) = ReflectionHelpers.getField<Map<String, BackendServer.Route>>(server, "routes").getValue(path)

    /** How the server answers the held push once it lets it go: it runs the task, unless a test says otherwise. */
    private var heldAnswer = route("/aigc/push")

    /** The server holds the task [start] runs: its "Check later" opens the recent list. */
    private fun openTheListWhileHeld(start: () -> Activity, closed: () -> Unit = {}): RecyclerView {
        server.route("/aigc/push") { held.await(60, TimeUnit.SECONDS); heldAnswer.handle(it) }
        val screen = start()
        idleUntil("Check later") { screen.findViewById<View>(R.id.check_later).isShown }
        tap(screen.findViewById(R.id.check_later))
        closed()
        val recent = StartProcess.follow(server, started(AIGCRecentListActivity::class.java))
        return recent.findViewById<RecyclerView>(R.id.rv_edit_menu).apply { layOut() }
    }

    private fun RecyclerView.layOut() {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    /** There, "Check" on the finished row. */
    private fun checkTheFinishedRow(target: Class<out Activity>, start: () -> Activity, closed: () -> Unit = {}): Activity {
        val list = openTheListWhileHeld(start, closed)
        tap((0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.tv_check) }.single { it.isShown })
        return StartProcess.follow(server, started(target))
    }

    /** Enhance's task is held: the recent list shows its row [running]; let go, the row shows [view] in place of its progress. */
    private fun theRunningRowTurnsTo(view: Int, running: (View) -> Unit = {}) {
        StartProcess.launchAndAgree(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("gemix://enhance?path=${photo().path}")).addCategory(Intent.CATEGORY_BROWSABLE)
        val list = openTheListWhileHeld({ StartProcess.follow(server, link) })
        fun row() = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row().findViewById<View>(R.id.progressBar).isShown)
        running(row())
        held.countDown()
        idleUntil("the row's change") { list.layOut(); row().findViewById<View>(view).isShown }
        assertTrue(!row().findViewById<View>(R.id.progressBar).isShown)
        assertEquals(1, pushes) // the held task's, no new one
    }

    @Test
    fun checkOnAFinishedEnhanceShowsItsResultAgainstTheOriginalWithApply() {
        StartProcess.launchAndAgree(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("gemix://enhance?path=${photo().path}")).addCategory(Intent.CATEGORY_BROWSABLE)
        val first = StartProcess.follow(server, link)
        idleUntil("the enhance result") { first.findViewById<View>(R.id.ifv_apply)?.isShown == true }
        val editor = checkTheFinishedRow(EditMainActivity::class.java, { StartProcess.follow(server, link) }) as EditMainActivity
        val ai = ViewModelProvider(editor)[AigcTaskViewModel::class.java]
        idleUntil("the stored result against the original") { ai.compareMode == RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW }
        idleUntil("Apply") { editor.findViewById<View>(R.id.ifv_apply)?.isShown == true }
        assertEquals(2, pushes) // the two tasks made, no new one
    }

    @Test
    fun checkOnAFinishedAiFilterSelectsItsFilterAndShowsItsResult() {
        SubscriptionRoutes.grantFreeTries(server, "ai_filter_sketch", 1)
        val home = StartProcess.launchAndAgree(server)
        idleUntil("the free try") { VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch") == 1 }
        resolve(ModuleEditApi::class.java).goAiFilterModule(home as FragmentActivity, arrayListOf(photo().path))
        val page = Robolectric.buildActivity(AiFilterActivity::class.java, started(AiFilterActivity::class.java)).setup()
        val fragment = page.get().supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment
        fun AiFilterFragment.shows(id: String) =
            AiFilterTaskManager.getCachedResult(id)?.path.let { it != null && it == taskViewModel.getRepairPath() }
        idleUntil("film's result") { fragment.shows("film") }
        // the fresh screen shows its result; the original only while Compare is held
        val origin = fragment.requireView().findViewById<View>(R.id.im_origin_view)
        val compare = fragment.requireView().findViewById<View>(R.id.rl_compare)
        assertTrue(!origin.isShown)
        for ((action, shown) in listOf(MotionEvent.ACTION_DOWN to true, MotionEvent.ACTION_UP to false)) {
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0).also { compare.dispatchTouchEvent(it) }.recycle()
            assertEquals(shown, origin.isShown)
        }

        // sketch's task is held; its Check later closes the screen (Android destroys it) and opens the recent list
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_filter)
        val position = (list.adapter as AiFilterItemAdapter).data.indexOfFirst { it.id == "sketch" }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 300)
        val sketch = list.findViewHolderForAdapterPosition(position)!!.itemView
        val restored = checkTheFinishedRow(AiFilterActivity::class.java, { tap(sketch); page.get() }) { page.pause().stop().destroy() } as AiFilterActivity
        val again = restored.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment
        val filters = again.requireView().findViewById<RecyclerView>(R.id.rv_filter)
        idleUntil("film selected") { (filters.adapter as? AiFilterItemAdapter)?.selectedItem?.id == "film" }
        idleUntil("film's stored result") { again.shows("film") }
        assertTrue(!again.requireView().findViewById<View>(R.id.img_first_replace_view).isShown)
        assertTrue(again.requireView().findViewById<View>(R.id.fl_player_container).isShown)
        assertEquals(2, pushes) // film's and sketch's, no new one
    }

    @Test
    fun aRowOpenedWhileItsTaskRunsShowsItsMinutesLeftAndTurnsToCheckWhenItFinishes() {
        // the server estimates enhance's task at ten minutes
        val config = route("/operation/aigc_effect_config.json")
        server.route("/operation/aigc_effect_config.json") {
            config.handle(it).run { BackendServer.Reply(status, type, String(body).replace("\"duration\":10", "\"duration\":600").toByteArray()) }
        }
        theRunningRowTurnsTo(R.id.tv_check) {
            val left = it.findViewById<TextView>(R.id.tv_estimated_time).text.toString()
            assertTrue(left, left.matches(Regex("Estimated time: [5-9]m \\d+s")))
        }
    }

    @Test
    fun aRowOpenedWhileItsTaskRunsTurnsToTryAgainWhenItFails() {
        heldAnswer = BackendServer.Route { BackendServer.Reply(500, "text/plain", ByteArray(0)) }
        theRunningRowTurnsTo(R.id.tv_try_again)
    }
}
