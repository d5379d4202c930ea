package com.talralor.genme.edit.activity

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import backend.BackendServer
import backend.SubscriptionRoutes
import com.google.gson.JsonParser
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
 * A free try of a paid AI filter, from the start: the app lists the tries the server granted, a tap on the filter
 * spends one and runs it with no pay window, and cancelling the running filter gives the try back.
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

    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: " + server.requests())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun tap(list: RecyclerView, id: String) {
        val position = (list.adapter as AiFilterItemAdapter).data.indexOfFirst { it.id == id }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 300)
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aGrantedFreeTryIsSpentByTheFiltersTapAndGivenBackWhenItIsCancelled() {
        // the paid filter "sketch" names its permission; the server's catalogue lists it, and grants one free try
        server.route("/vip/permission.json") {
            BackendServer.ok(JsonParser.parseString("{\"list\":[{\"id\":\"ai_filter_sketch\",\"target\":\"sketch\",\"has_free_trial\":true,\"sale_type\":0}]}"))
        }
        SubscriptionRoutes.grantFreeTries(server, "ai_filter_sketch", 1)
        val home = StartProcess.launchAndAgree(server)
        idleUntil("the free tries") { VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch") == 1 }

        // the server holds each filter task; the user cancels the first (free) filter's while it runs
        val push = ReflectionHelpers.getField<Map<String, BackendServer.Route>>(server, "routes").getValue("/aigc/push")
        server.route("/aigc/push") { held.await(60, TimeUnit.SECONDS); push.handle(it) }
        val pushes = { server.requests().count { it == "POST /aigc/push" } }
        // the gallery hands its picked photo to the AI filter screen
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        resolve(ModuleEditApi::class.java).goAiFilterModule(home as FragmentActivity, arrayListOf(photo.path))
        val screen = StartProcess.follow(server, shadowOf(app).nextStartedActivity) as AiFilterActivity
        val fragment = screen.supportFragmentManager.findFragmentByTag("AiFilterFragment") as AiFilterFragment
        idleUntil("the first filter's task") { pushes() == 1 && fragment.isAigcLoading() }
        fragment.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleUntil("the cancel") { !fragment.isAigcLoading() }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_filter)

        // the paid filter's tap spends the try; cancelled while it runs, it gives the try back
        tap(list, "sketch")
        idleUntil("the paid filter's task") { pushes() == 2 && fragment.isAigcLoading() }
        assertTrue(server.requests().contains("POST /vip/permission_consume.json"))
        assertEquals(0, VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch"))
        fragment.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleUntil("the try given back") { VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch") == 1 }
        assertTrue(server.requests().contains("POST /vip/permission_rollback.json"))

        // tapped again, the filter spends the try and its result shows, with no pay window
        server.route("/aigc/push", push)
        tap(list, "sketch")
        idleUntil("the filter's result on the screen") {
            AiFilterTaskManager.getCachedResult("sketch")?.path.let { it != null && it == fragment.taskViewModel.getRepairPath() }
        }
        assertEquals(0, VipPermissionFreeTryUseModel.getRemain("ai_filter_sketch"))
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertTrue(screen.supportFragmentManager.fragments.none { it.javaClass.simpleName.startsWith("VipSub") })
    }
}
