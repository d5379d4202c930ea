package com.talralor.genme.edit.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import backend.BackendServer
import backend.SubscriptionRoutes
import channel.ChannelHelper
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit.CompareMode
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.activity.EditMainActivity
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.init.MtAigcSetupJob
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.model.VipDataModel
import java.io.File
import java.time.Duration
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import testing.AppBackend
import testing.ShadowImageKit
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader

/** The editor's enhance module: opened from the tool bar on a photo, it runs the AI enhance task and applies its result once paid for. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    application = BaseApplication::class,
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [
        ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class,
        ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class
    ]
)
class EditEnhanceFragmentTest {
    private companion object {
        const val VIP_SUB = "com.renvozo.library.mtsubxml.ui.VipSub"
    }

    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        // the channel is read once per process; an earlier test's app may have had none
        ReflectionHelpers.setStaticField(ChannelHelper::class.java, "info", null)
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        // the subscription server knows a Google Play buyer by the gid, which the analytics SDK gets from
        // its server (none in the backend stand-in)
        AppConfigHelper.setUserIdentity("gid-1")
        MTSubHelper.initMTSub(app)
        VipDataModel.clearPayBeans()
    }

    @After
    fun tearDown() {
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        SubscriptionRoutes.paid = false
        AppConfigHelper.setUserIdentity("")
        ReflectionHelpers.setStaticField(VipDataModel::class.java, "vipInfo", null)
        VipDataModel.clearPayBeans()
        server.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun payWindowOpen(editor: EditMainActivity): Boolean {
        val next = shadowOf(editor).peekNextStartedActivity()?.component?.className
        return (next ?: "").startsWith(VIP_SUB) || editor.supportFragmentManager.fragments.any { it.javaClass.name.startsWith(VIP_SUB) }
    }

    @Test
    fun theEnhanceModuleRunsTheAiTaskOnThePhotoAndAppliesItsResult() {
        val photo = File(tmp.root, "photo.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleEditApi::class.java).goMainActivity(caller, photo.path)
        val editor = Robolectric.buildActivity(EditMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val vm = ViewModelProvider(editor)[EditMainViewModel::class.java]
        waitFor("the photo") { vm.mtikHelper?.getSourceBitmap() != null }

        val bar = editor.findViewById<RecyclerView>(R.id.rv_function)
        val enhance = EditMainViewModel.functionItems.indexOfFirst { it.type == ModuleIdMapper.TypeIds.enhance }
        bar.scrollToPosition(enhance)
        bar.measure(0, 0)
        bar.layout(0, 0, 1080, 200)
        bar.findViewHolderForAdapterPosition(enhance)!!.itemView.performClick()
        waitFor("the enhance module") { editor.supportFragmentManager.findFragmentByTag("EditEnhanceFragment")?.isAdded == true }
        val module = editor.supportFragmentManager.findFragmentByTag("EditEnhanceFragment") as EditEnhanceFragment
        val input = vm.originPath!!

        // the enhance task goes to the AIGC server, and its result is set against the photo in the compare view
        val ai = ViewModelProvider(editor)[AigcTaskViewModel::class.java]
        waitFor("the AI result") { ai.compareMode == CompareMode.BOTH_VIDEO_AND_VIEW }
        assertTrue(server.requests().containsAll(listOf("POST /aigc/upload", "POST /aigc/push", "GET /aigc/file")))
        assertEquals(input, module.path)
        val result = ai.resultId!!
        assertNotEquals(input, result)
        assertTrue(File(result).length() > 0)
        assertEquals(View.VISIBLE, module.requireView().findViewById<View>(R.id.ifv_apply).visibility)

        // enhance is paid: the unpaid user's tap on apply opens the pay window and leaves the picture as it was
        val apply = module.requireView().findViewById<View>(R.id.ifv_apply)
        apply.performClick()
        waitFor("the pay window") { payWindowOpen(editor) }
        assertEquals(input, vm.originPath)

        // once the user has paid and the app has asked the servers again, apply makes the result the
        // editor's picture, closes the module and shows the tool bar again
        SubscriptionRoutes.paid = true
        MTSubHelper.queryMTSubInfo(true)
        waitFor("the VIP state") { VipDataModel.isVip() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the button's double-tap guard
        apply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(result, vm.originPath)
        assertTrue(module.isHidden)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.function_container).visibility)
    }
}
