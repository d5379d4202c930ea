package com.talralor.genme.edit

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import backend.BackendServer
import backend.SubscriptionRoutes
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.activity.EditMainActivity
import com.talralor.genme.edit.adapter.FilterItemAdapter
import com.talralor.genme.edit.fragment.EditEraserFragment
import com.talralor.genme.edit.fragment.EditFilterFragment
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.model.VipDataModel
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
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
 * The editor's paid modules reached as a user reaches them: MtApplication starts, the user agrees to the privacy
 * dialog, and a link opens the module on a photo; its apply asks for payment unless the user has paid.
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
class EditorPayFromTheStartTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val server get() = Companion.server!!

    companion object {
        var server: BackendServer? = null

        /** As in the start (StartApp), the stand-in serves the app from its first request. */
        @JvmStatic @BeforeClass
        fun startBackend() {
            server = BackendServer.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() = server!!.stop()
    }

    /**
     * Each start is a new process on a device, but this JVM keeps the subscription model of an earlier test's start;
     * without this the start would not ask for the user's VIP state and rights again and would keep the earlier user's
     * (and an earlier test's permission catalogue).
     */
    @Before
    fun newProcess() {
        for (field in listOf("vipInfo", "rightsList", "validContract", "permissionMap", "permissionIds")) {
            ReflectionHelpers.setStaticField(VipDataModel::class.java, field, null)
        }
        VipDataModel.clearPayBeans()
        StartProcess.reset() // and the start's jobs and a user who has not agreed yet
    }

    @After
    fun tearDown() {
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        SubscriptionRoutes.paid = false
        newProcess() // a later test's start keeps no paid user of this one
    }

    private fun idleUntil(what: String, done: () -> Boolean) = StartProcess.idleUntil(server, what, done)

    /** The start with the user's agreement, then the link on a 64x48 photo: the editor it opens. */
    private fun startAndOpen(host: String): EditMainActivity {
        StartProcess.launchAndAgree(server)
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return StartProcess.follow(server, Intent(Intent.ACTION_VIEW, Uri.parse("gemix://$host?path=${photo.path}")).addCategory(Intent.CATEGORY_BROWSABLE)) as EditMainActivity
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> EditMainActivity.module(tag: String): T {
        idleUntil("the module $tag") { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun tapApply(module: Fragment) {
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        module.requireView().findViewById<View>(R.id.ifv_apply).performClick()
    }

    private fun EditMainActivity.payWindowOpened() =
        shadowOf(this).peekNextStartedActivity()?.component?.className.orEmpty().contains("VipSub")

    /** A stroke across the photo in the eraser, then its remove button: the AI task's result shows against the photo. */
    private fun removeASmear(editor: EditMainActivity): EditEraserFragment {
        val eraser = editor.module<EditEraserFragment>("EditEraserFragment")
        idleUntil("the eraser's clip") { MediaKitHelper.getEditor()?.clips?.isNotEmpty() == true }
        val container = eraser.requireView().findViewById<View>(R.id.layerView).parent as View
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 400, 500)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 150f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 250f)) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, action, x, 250f, 0).also { container.dispatchTouchEvent(it) }.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        eraser.requireView().findViewById<View>(R.id.ll_super_start_remove).performClick()
        val ai = ViewModelProvider(editor)[AigcTaskViewModel::class.java]
        idleUntil("the removal") { ai.compareMode == RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW }
        return eraser
    }

    @Test
    fun theErasersApplyAfterARemovalOpensThePayWindowForAnUnpaidUser() {
        val editor = startAndOpen("eraser")
        val vm = ViewModelProvider(editor)[EditMainViewModel::class.java]
        val eraser = removeASmear(editor)
        val before = vm.originPath

        tapApply(eraser)
        idleUntil("the pay window") { editor.payWindowOpened() }
        assertEquals(before, vm.originPath)
    }

    @Test
    fun aPaidUsersFilterIsAppliedWithNoPayWindow() {
        SubscriptionRoutes.paid = true
        val editor = startAndOpen("filter")
        val vm = ViewModelProvider(editor)[EditMainViewModel::class.java]
        val filter = editor.module<EditFilterFragment>("EditFilterFragment")
        val list = filter.requireView().findViewById<RecyclerView>(R.id.rv_filter)
        val items = { (list.adapter as? FilterItemAdapter)?.data.orEmpty() }
        idleUntil("the filters") { items().any { (it as? FilterBean)?.id == "FM0004" } }
        val mono = items().indexOfFirst { (it as? FilterBean)?.id == "FM0004" } // the paid one (pay_type 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.scrollToPosition(mono)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 200)
        list.findViewHolderForAdapterPosition(mono)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        tapApply(filter)
        idleUntil("the applied photo") { vm.undoRedoState.value?.second == true || editor.payWindowOpened() }
        assertFalse(editor.payWindowOpened())
        assertTrue(filter.isHidden || !filter.isAdded)
    }
}
