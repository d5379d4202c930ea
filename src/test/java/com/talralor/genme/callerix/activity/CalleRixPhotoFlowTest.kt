package com.talralor.genme.callerix.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.scheme.CommonSchemeManager
import app.scheme2.AppSchemeRouter
import backend.BackendServer
import backend.CalleRixRoutes
import callerix.cache.CalleRixCache
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.callerix.retake.RetakeHomeActivity
import com.talralor.genme.callerix.widget.CalleRixResultExitDialog
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.StoragePathUtils
import com.renvozo.library.mtsubxml.ui.VipSubDialogFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.fragment.HomeDiscoverFragment
import com.talralor.genme.callerix.viewmodel.CalleRixCreateViewModel
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.routingcenter.ModuleCalleRixApi
import lotus.resolve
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
import org.robolectric.util.ReflectionHelpers
import testing.AppBackend
import testing.ShadowMMKV
import testing.ShadowMTIKAiEngineManager
import testing.ShadowNativeLibraryLoader
import webview.scheme.SchemeFactoryManager
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * AI photo: selfies picked in the album become a face profile (the create screen's button), and
 * without a profile a template opens that screen, whose add tile opens the album; a template with
 * a right to spend runs as a task, the wait page polls it and its results are shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowNativeLibraryLoader::class, ShadowMTIKAiEngineManager::class])
class CalleRixPhotoFlowTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        ShadowMMKV.reset()
        server = AppBackend.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun selfies() = arrayListOf(Color.RED, Color.BLUE).map { color ->
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "selfie$color.jpg")
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        photo.path
    }.let { ArrayList(it) }

    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun albumSelfiesBecomeTheFaceProfile() {
        val album = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleCalleRixApi::class.java).goCalleRixCreate(album, 0, selfies())
        val screen = Robolectric.buildActivity(CalleRixCreateActivity::class.java, started(album)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        screen.findViewById<android.view.View>(R.id.btn_profile).performClick()
        idleUntil { screen.isFinishing }

        val sent = server.stored("/act/ai_photo_v2/create_profile.json").single()["image_urls"]!!.split(",")
        assertEquals(2, sent.size)
        assertEquals("the server checked the uploads first", sent.joinToString(","),
            server.stored("/service/quality_analysis.json").single()["image_urls"])
        assertEquals(sent, CalleRixCache.getFace()?.imageUrls)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutAProfileATemplateOpensTheCreateScreenWhoseAddTileOpensTheAlbum() {
        CalleRixRoutes.grantPhotoRights(server, 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(home.application).grantPermissions(
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE"
        )
        shadowOf(Looper.getMainLooper()).idle()
        (home.supportFragmentManager.findFragmentByTag("HomeDiscoverFragment") as HomeDiscoverFragment)
            .onMaterialClick(CalleRixCateMaterialBean().apply { materialId = "7001" }, 0)
        var create: android.content.Intent? = null
        idleUntil { create = started(home); create != null }
        assertEquals(CalleRixCreateActivity::class.java.name, create!!.component?.className)

        val controller = Robolectric.buildActivity(CalleRixCreateActivity::class.java, create).setup()
        val screen = controller.get()
        val grid = screen.supportFragmentManager.findFragmentByTag("CalleRixCreateFragment")!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_list)
        val tapAddTile = {
            ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
            shadowOf(Looper.getMainLooper()).idle()
            grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.supportFragmentManager.findFragmentByTag("CalleRixGalleyFragment")!!.isVisible)
            assertEquals(AlbumMainActivity::class.java.name, started(screen).component?.className)
        }
        tapAddTile()
        // the album hands the picked selfies back to the create screen, which closes the panel
        val album = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleCalleRixApi::class.java).goCalleRixCreate(album, 1, selfies())
        controller.newIntent(started(album))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("CalleRixGalleyFragment")!!.isHidden)
        assertEquals("two selfies and the add tile", 3, grid.adapter!!.itemCount)
        tapAddTile()
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.mIvDelete).performClick()
        assertEquals("a deleted selfie leaves the grid", 2, grid.adapter!!.itemCount)
    }

    @Test
    fun templateWithARightRunsUntilItsResultsShow() {
        val list = resultsPage().findViewById<RecyclerView>(R.id.rv_list)
        assertEquals("one photo per profile image", 2, list!!.adapter!!.itemCount)
    }

    private fun resultsPage(): CalleRixResultActivity {
        val profile = CalleRixCreateViewModel()
        profile.createProfile(selfies())
        idleUntil { profile.profileCreated.value != null }
        assertEquals(true, profile.profileCreated.value)
        CalleRixRoutes.grantPhotoRights(server, 1)

        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        SchemeFactoryManager.registerFactory(AppSchemeRouter())
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(CommonSchemeManager.executeScheme(from, null, Uri.parse("gemix://socialphotoanalysis")))
        val host = Robolectric.buildActivity(PhotoAnalysisHomeActivity::class.java, started(from)).setup().get()
        ViewModelProvider(host)[CalleRixMakeViewModel::class.java]
            .goProductPay(host, 8, CalleRixCateMaterialBean().apply { materialId = "7001" })
        var wait: android.content.Intent? = null
        idleUntil { wait = started(host); wait != null }
        assertEquals(CalleRixWaitActivity::class.java.name, wait!!.component?.className)
        val taskId = wait!!.getStringExtra("taskId")!!
        assertEquals(taskId, server.stored("/act/ai_photo_v2/inference.json").single()["task_id"])

        val waiting = Robolectric.buildActivity(CalleRixWaitActivity::class.java, wait).setup().get()
        var result: android.content.Intent? = null
        idleUntil { result = started(waiting); result != null }
        assertEquals(CalleRixResultActivity::class.java.name, result!!.component?.className)
        assertTrue(waiting.isFinishing)

        val page = Robolectric.buildActivity(CalleRixResultActivity::class.java, result).setup().get()
        idleUntil { (page.findViewById<RecyclerView>(R.id.rv_list).adapter?.itemCount ?: 0) > 0 }
        return page
    }

    @Test
    fun theResultShownIsSavedToTheGalleryAndMarked() {
        val page = resultsPage()
        page.findViewById<android.view.View>(R.id.btn_save).performClick()
        idleUntil { server.stored("/act/ai_photo_v2/mark.json").isNotEmpty() }
        val mark = server.stored("/act/ai_photo_v2/mark.json").single()
        assertEquals(listOf("photo-1", "0", "1"), listOf(mark["task_id"], mark["index"], mark["mark"]))
        assertTrue("saved to the gallery", File(StoragePathUtils.getCameraDir()).listFiles()!!.any { it.length() > 0 })
    }

    @Test
    fun aLockedResultsTapOpensThePayWindowAndTheUserStaysUnpaid() {
        MTSubHelper.initMTSub(RuntimeEnvironment.getApplication())
        val page = resultsPage()
        val connectivity = page.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        list.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.result_subscribe).performClick())
        idleUntil { page.supportFragmentManager.fragments.any { it is VipSubDialogFragment } }
        assertTrue(page.supportFragmentManager.fragments.any { it is VipSubDialogFragment })
        assertFalse(VipDataModel.isVip())
    }

    @Test
    fun backAsksThroughTheExitDialog() {
        val page = resultsPage()
        page.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFragmentManager.fragments.single { it is CalleRixResultExitDialog }
        assertTrue(!page.isFinishing)
        dialog.requireView().findViewById<android.view.View>(R.id.genme_dialog_tv_confirm).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aResultOpensTheRetakeWithItsTask() {
        val page = resultsPage()
        page.findViewById<android.view.View>(R.id.btn_retake).performClick()
        val retake = started(page)!!
        assertEquals(RetakeHomeActivity::class.java.name, retake.component?.className)
        assertEquals(listOf("FROM_AI_AI_PHOTO_RESULT", "photo-1", "0"),
            listOf("KEY_FROM_WHERE", "KEY_TASK_ID", "KEY_INDEX").map { retake.getStringExtra(it) })
        assertEquals(2, GsonManager.getGson().fromJson(retake.getStringExtra("KEY_RESULT_JSON"), UnreadPhotoBean::class.java).resultImages.size)
    }
}
