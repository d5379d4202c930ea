package com.talralor.genme.edit.activity

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import backend.BackendServer
import backend.SubscriptionRoutes
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AiFilterItemAdapter
import com.talralor.genme.edit.fragment.AiFilterFragment
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testing.ShadowFacebookSdk
import testing.ShadowImageKit
import testing.ShadowMBCCoreConfigJni
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import testing.StartProcess

/**
 * The AI filter screen from the start, with a free try of the paid filter the server granted: the app lists the try
 * (the server's catalogue names the filter's permission), a tap on the filter spends it and runs the filter's own task
 * with no pay window, and a cancelled or failed task gives the try back.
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
class AiFilterFreeTryTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start()
    private val held = CountDownLatch(1)

    @Before
    fun newProcess() = StartProcess.reset()

    @After
    fun tearDown() {
        held.countDown()
        AiFilterTaskManager.release()
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        server.stop()
    }

    private fun idleUntil(what: String, done: () -> Boolean) = StartProcess.idleUntil(server, what, done)

    private val pushes get() = server.requests().count { it == "POST /aigc/push" }
    private val remain get() = VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch")
    private val push get() = ReflectionHelpers.getField<Map<String, BackendServer.Route>>(server, "routes").getValue("/aigc/push")
    private lateinit var screen: AiFilterActivity

    /** The filter's row, laid out as the screen shows the list. */
    private fun row(list: RecyclerView, id: String): View {
        val position = (list.adapter as AiFilterItemAdapter).data.indexOfFirst { it.id == id }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 300)
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(list: RecyclerView, id: String) = row(list, id).performClick()

    /** One free try of the paid filter "sketch" granted, the start, then the gallery's photo on the AI filter screen (it runs "film"). */
    private fun openTheScreen(): AiFilterFragment {
        SubscriptionRoutes.grantFreeTries(server, "ai_filter_sketch", 1)
        val home = StartProcess.launchAndAgree(server)
        idleUntil("the free tries") { remain == 1 }
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        resolve(ModuleEditApi::class.java).goAiFilterModule(home as FragmentActivity, arrayListOf(photo.path))
        screen = StartProcess.follow(server, shadowOf(app).nextStartedActivity) as AiFilterActivity
        return screen.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment
    }

    private fun AiFilterFragment.shows(id: String) =
        AiFilterTaskManager.getCachedResult(id)?.path.let { it != null && it == taskViewModel.getRepairPath() }

    private fun payWindowOpened() = shadowOf(screen).peekNextStartedActivity()?.component?.className.orEmpty().contains("VipSub") ||
        screen.supportFragmentManager.fragments.any { it.javaClass.simpleName.startsWith("VipSub") }

    @Test
    fun aGrantedFreeTryIsSpentByTheFiltersTapAndGivenBackWhenItIsCancelled() {
        // the server holds each filter task; the user cancels the first (free) filter's while it runs
        val push = push
        server.route("/aigc/push") { held.await(60, TimeUnit.SECONDS); push.handle(it) }
        val fragment = openTheScreen()
        idleUntil("the first filter's task") { pushes == 1 && fragment.isAigcLoading() }
        fragment.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleUntil("the cancel") { !fragment.isAigcLoading() }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_filter)

        // the paid filter's tap spends the try; cancelled while it runs, it gives the try back
        tap(list, "sketch")
        idleUntil("the paid filter's task") { pushes == 2 && fragment.isAigcLoading() }
        assertTrue(server.requests().contains("POST /vip/permission_consume.json"))
        assertEquals(0, remain)
        fragment.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleUntil("the try given back") { remain == 1 }
        assertTrue(server.requests().contains("POST /vip/permission_rollback.json"))

        // tapped again, the filter spends the try and its result shows, with no pay window
        server.route("/aigc/push", push)
        tap(list, "sketch")
        idleUntil("the filter's result on the screen") { fragment.shows("sketch") }
        assertEquals(0, remain)
        assertFalse(payWindowOpened())
    }

    @Test
    fun aFailedFiltersTaskGivesItsFreeTryBackAndWithNoneLeftRedoOpensThePayWindow() {
        val fragment = openTheScreen()
        idleUntil("film's result") { fragment.shows("film") }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_filter)

        // the server fails the paid filter's task: the try its tap spent comes back
        val push = push
        server.route("/aigc/push") { BackendServer.Reply(500, "text/plain", ByteArray(0)) }
        tap(list, "sketch")
        idleUntil("the failure") { fragment.taskViewModel.getErrorTipLiveData().value != null }
        assertTrue(server.requests().contains("POST /vip/permission_consume.json"))
        idleUntil("the try given back") { remain == 1 }
        assertTrue(server.requests().contains("POST /vip/permission_rollback.json"))

        // Retry spends it again, with no pay window, and the server runs the task this time
        server.route("/aigc/push", push)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_alert_positive_button).performClick()
        idleUntil("sketch's result") { fragment.shows("sketch") }
        assertEquals(0, remain)
        assertFalse(payWindowOpened())

        // with no try left, the filter's Redo asks for payment
        row(list, "sketch").findViewById<View>(R.id.redo_img).performClick()
        idleUntil("the pay window") { payWindowOpened() }
    }

    @Test
    fun withFilmsResultShownSketchRunsItsOwnTaskAndShowsItsOwnResult() {
        val fragment = openTheScreen()
        idleUntil("film's result") { fragment.shows("film") }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_filter)

        tap(list, "sketch")
        idleUntil("sketch's result") { fragment.shows("sketch") }
        // its own task: the second push, with sketch's parameters (the stand-in sends the photo back as each result)
        assertEquals(2, pushes)
        assertTrue(server.stored("/aigc/push")[1].toString().contains("sketch"))

        // the same filter on the same photo keeps its task: film's Redo gets its result again with no new push
        tap(list, "film")
        idleUntil("film's result again") { fragment.shows("film") }
        val before = fragment.taskViewModel.getTaskResultLiveData().value
        row(list, "film").findViewById<View>(R.id.redo_img).performClick()
        idleUntil("film's redo") { fragment.taskViewModel.getTaskResultLiveData().value !== before }
        assertEquals(2, pushes)
    }
}
