package com.talralor.genme.edit.fragment

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.renvozo.mtimagekit.param.MTIKEnhanceParams
import com.talralor.genme.edit.R
import com.talralor.genme.edit.activity.EditMainActivity
import com.talralor.genme.edit.viewmodel.AdjustViewModel
import com.talralor.genme.edit.viewmodel.BackgroundViewModel
import com.talralor.genme.edit.viewmodel.BeautyViewModel
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.widget.seekbar.TwoDirSeekBar
import com.talralor.genme.widget.video.presenter.AbsMediaClipTrackLayerPresenter
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import backend.BackendServer
import backend.SubscriptionRoutes
import channel.ChannelHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.MTSubHelper
import org.robolectric.util.ReflectionHelpers
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.edit.expand.EditExpandFragment
import com.talralor.genme.edit.expand.ExpandViewModel
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandType
import com.talralor.genme.init.MtAigcSetupJob
import org.robolectric.RuntimeEnvironment
import testing.AppBackend
import testing.ShadowImageKit
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import testing.ShadowOneBody
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.talralor.genme.aimodel.AiModelManager
import com.talralor.genme.edit.body.EditBodyFragment
import com.talralor.genme.edit.body.EditBodyItemAdapter
import com.talralor.genme.edit.body.EditBodyViewModel

/** The editor's modules, each opened on a photo as the app opens it (ModuleEditApi or the tool bar), doing its job and applied. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    application = BaseApplication::class,
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [
        ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class,
        ShadowImageKit.Enhance::class, ShadowImageKit.Beauty::class, ShadowImageKit.Style::class,
        ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class
    ]
)
class EditModulesTest {
    @get:Rule val tmp = TemporaryFolder()
    private var server: BackendServer? = null

    @Before
    fun setUp() {
        // The tap throttle keeps its last tap time across tests, whose clocks all start alike.
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        ShadowImageKit.handed.clear()
        VipDataModel.clearPayBeans()
    }

    @After
    fun tearDown() {
        AdjustViewModel.resetAll()
        BeautyViewModel.resetAll()
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        server?.stop()
        SubscriptionRoutes.paid = false
        AppConfigHelper.setUserIdentity("")
        ReflectionHelpers.setStaticField(VipDataModel::class.java, "vipInfo", null)
        VipDataModel.clearPayBeans()
        MTAIModelKit.getInstance().removeEffectWhiteList(EditBodyViewModel.bodyModelKeys)
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The editor started through ModuleEditApi on a 64x48 photo made here. */
    private fun openEditor(open: ModuleEditApi.(FragmentActivity, String) -> Unit): Pair<EditMainActivity, EditMainViewModel> {
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleEditApi::class.java).open(caller, photo.path)
        val editor = Robolectric.buildActivity(EditMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val vm = ViewModelProvider(editor)[EditMainViewModel::class.java]
        idleUntil("the photo") { vm.mtikHelper?.getSourceBitmap() != null }
        return editor to vm
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> EditMainActivity.module(tag: String): T {
        idleUntil("the module $tag") { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** Taps the module's item in the editor's tool bar. */
    private fun EditMainActivity.openFromToolBar(type: Int) =
        tap(findViewById(R.id.rv_function), EditMainViewModel.functionItems.indexOfFirst { it.type == type })

    private fun tap(list: RecyclerView, position: Int, idle: Boolean = true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the lists' double-tap guard
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        if (idle) shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Opens the editor, then its filter module, once it lists the server's filters. */
    private fun openTheServersFilters(): Triple<EditMainActivity, EditMainViewModel, EditFilterFragment> {
        server = AppBackend.start()
        val (editor, vm) = openEditor { a, path -> goMainActivity(a, path) }
        // The editor fetches the filter list from the server into the database as it opens.
        idleUntil("the filter list") { runBlocking { GemixDB.dbLazy.filterCateDao.getAll() }.isNotEmpty() }
        editor.openFromToolBar(ModuleIdMapper.TypeIds.filter)
        val filter = editor.module<EditFilterFragment>("EditFilterFragment")
        idleUntil("the filters") { (filter.requireView().findViewById<RecyclerView>(R.id.rv_filter).adapter?.itemCount ?: 0) > 0 }
        return Triple(editor, vm, filter)
    }

    /** Opens the editor, then its background module on the server's list, and picks the first of the server's backgrounds (BG0001), downloaded. */
    private fun pickTheServersBackground(): Triple<EditMainActivity, EditMainViewModel, EditBackgroundFragment> {
        server = AppBackend.start()
        runBlocking { GemixDB.dbLazy.backgroundDao.deleteAll() } // an earlier test's rows would pass the wait below before this list is stored
        val (editor, vm) = openEditor { a, path -> goMainActivity(a, path) }
        // The editor fetches the background list from the server into the database as it opens.
        idleUntil("the background list") { runBlocking { GemixDB.dbLazy.backgroundDao.queryAll() }.isNotEmpty() }
        editor.openFromToolBar(ModuleIdMapper.TypeIds.background)
        val background = editor.module<EditBackgroundFragment>("EditBackgroundFragment")
        val list = background.requireView().findViewById<RecyclerView>(R.id.rv_edit_menu)
        // Your own photo, the original, then the server's backgrounds.
        idleUntil("the backgrounds") { (list.adapter?.itemCount ?: 0) == 3 }

        tap(list, 2)
        idleUntil("the downloaded background") { ViewModelProvider(editor)[BackgroundViewModel::class.java].currentBg?.id == "BG0001" }
        return Triple(editor, vm, background)
    }

    /** The module's apply button closes it and the edited photo is a step of the history (undo is offered). */
    private fun applyAndAssertKept(editor: EditMainActivity, vm: EditMainViewModel, module: AbsEditFragment) {
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the button's double-tap guard (a tap before the pay window)
        module.requireView().findViewById<View>(R.id.ifv_apply).performClick()
        idleUntil("the applied photo") { vm.undoRedoState.value?.second == true }
        assertTrue(module.isHidden || !module.isAdded)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.function_container).visibility)
    }

    @Test
    fun theAdjustSliderSetsTheChosenItemOnThePhotoAndApplyKeepsIt() {
        val (editor, vm) = openEditor { a, path -> goAdjustModule(a, path) }
        val adjust = editor.module<EditAdjustFragment>("EditAdjustFragment")
        tap(adjust.requireView().findViewById(R.id.rv_edit_menu), 0)
        val slider = adjust.requireView().findViewById<TwoDirSeekBar>(R.id.seekbar)
        assertEquals(View.VISIBLE, slider.visibility)

        slider.onProgressChangedListener.onStopTracking(40, 0.4f)
        // The slider's 40 reaches the engine as 0.4: the enhance filter scales the percent once.
        assertEquals(0.4f, (ShadowImageKit.handed["adjust"] as MTIKEnhanceParams).exposureAlpha, 1e-6f)

        applyAndAssertKept(editor, vm, adjust)
        assertEquals(0, AdjustViewModel.brightnessItem.currentValue)
    }

    @Test
    fun aModuleOpenedAfterAnAdjustGetsThePhotoSavedAfterTheApply() {
        val (editor, vm) = openEditor { a, path -> goExpandModule(a, path) }
        editor.module<EditExpandFragment>("EditExpandFragment").onClickCancel()
        val savedForExpand = vm.originPath
        editor.openFromToolBar(ModuleIdMapper.TypeIds.adjust)
        val adjust = editor.module<EditAdjustFragment>("EditAdjustFragment")
        tap(adjust.requireView().findViewById(R.id.rv_edit_menu), 0)
        adjust.requireView().findViewById<TwoDirSeekBar>(R.id.seekbar).onProgressChangedListener.onStopTracking(40, 0.4f)
        applyAndAssertKept(editor, vm, adjust)

        editor.openFromToolBar(ModuleIdMapper.TypeIds.crop)
        editor.module<EditCropFragment>("EditCropFragment")
        // The crop opens on a save of the adjusted photo, not on the one made before the adjust.
        assertNotEquals(savedForExpand, vm.originPath)
        assertTrue(File(vm.originPath!!).length() > 0)
    }

    @Test
    fun retouchOffersOnlyWhatThePhotosFaceAllowsAndItsSliderSetsTheStrength() {
        val (editor, vm) = openEditor { a, path -> goBeautyModule(a, path) }
        val beauty = editor.module<EditBeautyFragment>("EditBeautyFragment")
        val menu = beauty.requireView().findViewById<RecyclerView>(R.id.rv_edit_menu)
        val slider = beauty.requireView().findViewById<TwoDirSeekBar>(R.id.seekbar)

        // The engine's stand-in finds no face, so there are no teeth to whiten.
        tap(menu, BeautyViewModel.getBeautyItems().indexOf(BeautyViewModel.whiteTeethItem))
        assertEquals(View.GONE, slider.visibility)
        tap(menu, BeautyViewModel.getBeautyItems().indexOf(BeautyViewModel.dodgeBurnItem))
        assertEquals(View.VISIBLE, slider.visibility)
        slider.onProgressChangedListener.onStopTracking(50, 0.5f)
        assertEquals(0.5f, (ShadowImageKit.handed["beauty"] as Map<*, *>)["dodgeBurnAlpha"])

        applyAndAssertKept(editor, vm, beauty)
    }

    @Test
    fun retouchOpenedWithAnItemsKeyStartsOnThatItem() {
        // The photo analysis opens it with "whiten" or "brighten"; "skin" needs no face, which the stand-in never finds.
        val (editor, _) = openEditor { a, path -> goBeautyModule(a, path, "skin") }
        val slider = editor.module<EditBeautyFragment>("EditBeautyFragment").requireView().findViewById<TwoDirSeekBar>(R.id.seekbar)
        assertEquals(View.VISIBLE, slider.visibility)
        slider.onProgressChangedListener.onStopTracking(30, 0.3f)
        assertEquals(0.3f, (ShadowImageKit.handed["beauty"] as Map<*, *>)["dodgeBurnAlpha"])
    }

    @Test
    fun cropToOneToOneKeepsTheSquareOfThePhoto() {
        val (editor, vm) = openEditor { a, path -> goCropModule(a, path) }
        val crop = editor.module<EditCropFragment>("EditCropFragment")
        val frame = crop.requireView().findViewById<View>(R.id.crop_view)
        idleUntil("the photo in the crop frame") {
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
            frame.layout(0, 0, 1080, 1080)
            crop.requireView().findViewById<android.widget.ImageView>(R.id.cropImageView).drawable != null
        }
        tap(crop.requireView().findViewById(R.id.rv_edit_menu), 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        applyAndAssertKept(editor, vm, crop)
        val shown = vm.mtikHelper!!.getCurrentBitmap()!!
        assertEquals(48 to 48, shown.width to shown.height)
    }

    @Test
    fun cropOpenedAgainAfterItsApplyShowsTheCroppedPhoto() {
        val (editor, vm) = openEditor { a, path -> goCropModule(a, path) }
        val crop = editor.module<EditCropFragment>("EditCropFragment")
        val frame = crop.requireView().findViewById<View>(R.id.crop_view)
        val image = crop.requireView().findViewById<android.widget.ImageView>(R.id.cropImageView)
        idleUntil("the photo in the crop frame") {
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
            frame.layout(0, 0, 1080, 1080)
            image.drawable != null
        }
        tap(crop.requireView().findViewById(R.id.rv_edit_menu), 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        applyAndAssertKept(editor, vm, crop)
        val cropped = vm.mtikHelper!!.getCurrentBitmap()!!.let { it.width to it.height }
        assertNotEquals(64 to 48, cropped)

        // The navigator hid the module; opened again from the tool bar it shows the cropped photo, not the 64x48 one it kept.
        editor.openFromToolBar(ModuleIdMapper.TypeIds.crop)
        idleUntil("the cropped photo in the crop frame") { image.drawable.intrinsicWidth to image.drawable.intrinsicHeight == cropped }
    }

    @Test
    fun aFilterFromTheServersListIsAppliedToThePhotoAndKept() {
        val (editor, vm, filter) = openTheServersFilters()
        val list = filter.requireView().findViewById<RecyclerView>(R.id.rv_filter)

        // Read before the looper runs on: the list's thumbnails render each filter off screen after it.
        tap(list, 1, idle = false)
        assertEquals("filter/FM0002/configuration.plist", ShadowImageKit.handed["filter"])

        applyAndAssertKept(editor, vm, filter)
    }

    @Test
    fun theFilterModuleShowsATabForEachOfTheServersCategories() {
        val (_, _, filter) = openTheServersFilters()

        assertEquals(listOf("Portrait", "Film"), filter.requireView().findViewById<View>(R.id.tab_filter).texts())
    }

    @Test
    fun backgroundOnAPhotoWithNoFaceSaysSoAndStaysClosed() {
        val (editor, _) = openEditor { a, path -> goBackgroundModule(a, path) }
        idleUntil("the editor's answer") { ShadowToast.shownToastCount() > 0 }

        val shown = ShadowToast.getLatestToast().view!!.texts()
        assertTrue(editor.getString(R.string.gemix_we_could_not_find_any_face_in_the_photo_please_try_another_one_) in shown)
        assertEquals(null, editor.supportFragmentManager.findFragmentByTag("EditBackgroundFragment"))
    }

    @Test
    @Config(shadows = [ShadowImageKit.OneFace::class])
    fun aBackgroundFromTheServersListIsDownloadedAppliedAndKept() {
        val (editor, vm, background) = pickTheServersBackground()
        val bgModel = ViewModelProvider(editor)[BackgroundViewModel::class.java]
        assertTrue(server!!.requests().contains("GET /files/background_blue.zip"))
        assertEquals(8 to 8, bgModel.currentBg!!.parseWidth to bgModel.currentBg!!.parseHeight) // the template's size, read from its material

        applyAndAssertKept(editor, vm, background)
    }

    @Test
    @Config(shadows = [ShadowImageKit.OneFace::class])
    fun aBackgroundPickedThenCancelledIsNotTheOneTheModuleOpensWithAgain() {
        val (editor, _, background) = pickTheServersBackground()
        val bgModel = ViewModelProvider(editor)[BackgroundViewModel::class.java]

        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the button's double-tap guard
        background.requireView().findViewById<View>(R.id.ifv_cancel).performClick()
        idleUntil("the module closed") { background.isHidden || !background.isAdded }
        editor.openFromToolBar(ModuleIdMapper.TypeIds.background)
        editor.module<EditBackgroundFragment>("EditBackgroundFragment")
        // Opened again it shows the original photo, so its pay check and apply act on that, not on the cancelled pick.
        assertEquals("original", bgModel.currentBg?.id)
    }

    @Test
    fun aiExpandRunsTheExpandTaskOnThePhotoAndGetsTheExpandedPhoto() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        ReflectionHelpers.setStaticField(ChannelHelper::class.java, "info", null) // the channel is read once per process
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        AppConfigHelper.setUserIdentity("gid-1") // the subscription server knows the buyer by the gid
        MTSubHelper.initMTSub(app)
        val (editor, vm) = openEditor { a, path -> goExpandModule(a, path) }
        val expand = editor.module<EditExpandFragment>("EditExpandFragment")
        val task = ViewModelProvider(expand)[ExpandViewModel::class.java]

        // The module starts on equal scale (125%); its button sends the photo to the AI expand task.
        expand.requireView().findViewById<View>(R.id.btn_expand).performClick()
        idleUntil("the expanded photo") { task.getResultPathData().value != null }

        assertTrue(server!!.requests().contains("POST /aigc/push"))
        val result = task.getExpandTaskByType(ScreenExpandType.EQUALSCALECUSTOM, 1)!!.previewData!!.resultFilePath
        assertTrue(File(result).length() > 0)

        // Expand is paid: unpaid, apply opens the pay window; once paid, apply keeps the result.
        expand.onClickApply()
        idleUntil("the pay window") { shadowOf(editor).peekNextStartedActivity()?.component?.className.orEmpty().contains("VipSub") }
        SubscriptionRoutes.paid = true
        MTSubHelper.queryMTSubInfo(true)
        idleUntil("the VIP state") { VipDataModel.isVip() }
        applyAndAssertKept(editor, vm, expand)
        assertEquals(result, vm.originPath) // the next module opens on the expanded photo
    }

    @Test
    @Config(shadows = [ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class])
    fun theEraserRemovesASmearOnTheEditorsPhotoThroughTheAiTaskAndAppliesTheResult() {
        server = AppBackend.start()
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        ReflectionHelpers.setStaticField(ChannelHelper::class.java, "info", null) // the channel is read once per process
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        AppConfigHelper.setUserIdentity("gid-1") // the subscription server knows the buyer by the gid
        MTSubHelper.initMTSub(app)
        val (editor, vm) = openEditor { a, path -> goMainActivity(a, path) }
        editor.openFromToolBar(ModuleIdMapper.TypeIds.remove)
        val eraser = editor.module<EditEraserFragment>("EditEraserFragment")
        idleUntil("the eraser's clip") { MediaKitHelper.getEditor()?.clips?.isNotEmpty() == true }

        // The eraser's media kit editor holds the photo saved for it, and its smear layer works on that clip.
        val clip = MediaKitHelper.getEditor()!!.clips.first().defClip
        assertEquals(vm.originPath, clip.path)
        assertSame(clip, ReflectionHelpers.getField<AbsMediaClipTrackLayerPresenter>(eraser.smearHelper, "presenter").mediaClip)

        // A stroke across the middle of the 4:3 photo, shown 400x300 in a 400x500 view.
        val container = eraser.requireView().findViewById<View>(R.id.layerView).parent as View
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 400, 500)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 150f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_UP to 250f)) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, action, x, 250f, 0).also { container.dispatchTouchEvent(it) }.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(eraser.smearHelper!!.getMaskData())

        // The remove button sends the photo and the mask to the AI eraser task; its result shows against the photo.
        val input = vm.originPath!!
        eraser.requireView().findViewById<View>(R.id.ll_super_start_remove).performClick()
        val ai = ViewModelProvider(editor)[AigcTaskViewModel::class.java]
        idleUntil("the removal") { ai.compareMode == RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW }
        assertEquals(2, server!!.requests().count { it == "POST /aigc/upload" })
        val result = ai.resultId!!
        assertTrue(result != input && File(result).length() > 0)

        // The eraser is paid: unpaid, apply opens the pay window; once paid, apply keeps the result.
        eraser.requireView().findViewById<View>(R.id.ifv_apply).performClick()
        idleUntil("the pay window") {
            shadowOf(editor).peekNextStartedActivity()?.component?.className.orEmpty().contains("VipSub") ||
                editor.supportFragmentManager.fragments.any { it.javaClass.name.contains("VipSub") }
        }
        assertEquals(input, vm.originPath)
        SubscriptionRoutes.paid = true
        MTSubHelper.queryMTSubInfo(true)
        idleUntil("the VIP state") { VipDataModel.isVip() }
        applyAndAssertKept(editor, vm, eraser)
        assertEquals(result, vm.originPath)
    }

    @Test
    @Config(instrumentedPackages = ["com.renvozo.core.mbccore.ProcessTool"], shadows = [ShadowOneBody::class])
    fun aBodyChangeOnAPhotoOfOnePersonIsAppliedByItsButton() {
        server = AppBackend.start()
        ReflectionHelpers.setStaticField(ChannelHelper::class.java, "info", null) // the channel is read once per process
        ReflectionHelpers.setStaticField(AppConfigHelper::class.java, "mChannelId", "")
        AppConfigHelper.setUserIdentity("gid-1") // the subscription server knows the buyer by the gid
        MTSubHelper.initMTSub(RuntimeEnvironment.getApplication())
        SubscriptionRoutes.paid = true // the body module is paid
        MTSubHelper.queryMTSubInfo(true)
        idleUntil("the VIP state") { VipDataModel.isVip() }
        // The body models count as downloaded (the model kit's white list), so the editor opens the module at once.
        MTAIModelKit.getInstance().addEffectWhiteList(EditBodyViewModel.bodyModelKeys)
        idleUntil("the body models") { EditBodyViewModel.bodyModelKeys.all(AiModelManager::isModelReady) }
        val (editor, vm) = openEditor { a, path -> goBodyModule(a, path) }
        val body = editor.module<EditBodyFragment>("EditBodyFragment")
        // Robolectric has no GL thread: the test draws the surface's frames (the first starts the engine, later ones show its renders).
        val surface = body.requireView().findViewById<MBCGLSurfaceView>(R.id.beauty_mbcgl_surfaceview)
        fun drawFrames() = repeat(10) { Thread.sleep(20); surface.glRenderer.onDrawFrame(null) }
        val list = body.requireView().findViewById<RecyclerView>(R.id.rv_body)
        idleUntil("the body's items") { drawFrames(); (list.adapter as EditBodyItemAdapter).getData()[2].enable }

        tap(list, 2) // slim
        val slider = body.requireView().findViewById<TwoDirSeekBar>(R.id.sb_body)
        assertEquals(View.VISIBLE, body.requireView().findViewById<View>(R.id.seekbar_container).visibility)
        slider.onProgressChangedListener.onProgressChanged(true, 40, 0.4f)
        slider.onProgressChangedListener.onStopTracking(40, 0.4f)
        drawFrames()

        applyAndAssertKept(editor, vm, body)
    }
}
