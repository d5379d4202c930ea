package com.talralor.genme.callerix

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import app.prefs.AppConfigStore
import android.view.View
import backend.BackendServer
import backend.CalleRixRoutes
import com.talralor.genme.edit.api.AiFilterApiHelper
import kotlinx.coroutines.runBlocking
import testing.AppBackend
import app.scheme.CommonSchemeManager
import app.scheme2.AppSchemeRouter
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.activity.AiFilterActivity
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.callerix.activity.CalleRixWaitActivity
import com.talralor.genme.callerix.api.HomeApiHelper
import com.talralor.genme.callerix.retake.RetakeHomeActivity
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AiFilterCateBean
import com.talralor.genme.utils.StoragePathUtils
import com.talralor.genme.utils.network.NetworkStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import testing.FakeMediaStore
import testing.ShadowMMKV
import webview.scheme.SchemeFactoryManager
import java.io.File
import java.time.Duration

/** AI-photo entries: the gallery links open the picker, which opens the album and hands the photo picked there on; the AI filter link to a two-photo filter opens an album that waits for two, and with no filter stored the picker; "themedetail" shows the theme over home, whose button takes the feed's action for it; "expression" opens the retake, or its running task, retakes its photo to a saved result, and without a photo and a profile offers to make one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CalleRixEntryTest {
    private lateinit var activity: FragmentActivity
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
        SchemeFactoryManager.registerFactory(AppSchemeRouter())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE"
        )
        AppConfigStore.createRetakeData = ""
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(link: String) = CommonSchemeManager.executeScheme(activity, null, Uri.parse(link)).let {
        assertTrue(link, it)
        shadowOf(activity).nextStartedActivity
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun galleryLinkOpensThePickerWhichOpensTheAlbum() {
        val picker = open("gemix://gallery13?materialID=m7")
        assertEquals(CalleRixGalleyActivity::class.java.name, picker.component?.className)
        assertEquals(13, picker.getIntExtra("from", 0))
        assertEquals("m7", picker.getStringExtra("value"))

        val photo = File(activity.cacheDir, "pick.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path
        FakeMediaStore.install().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.media(photo, 1, "Camera", 100))
        val page = Robolectric.buildActivity(CalleRixGalleyActivity::class.java, picker).setup().get()
        val albumPage = shadowOf(page).nextStartedActivity
        assertEquals(AlbumMainActivity::class.java.name, albumPage.component?.className)

        // the photo picked there goes to the AI filter of the link's material, and the picker closes
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        val album = Robolectric.buildActivity(AlbumMainActivity::class.java, albumPage).setup().get()
        var filter: android.content.Intent? = null
        val thumbs = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        idleUntil { thumbs.findViewHolderForAdapterPosition(0) != null }
        thumbs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { filter = shadowOf(page).nextStartedActivity; filter != null }
        assertEquals(AiFilterActivity::class.java.name, filter?.component?.className)
        assertEquals(listOf(photo), filter!!.getSerializableExtra("path"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aiFilterLinkToATwoPhotoFilterWaitsForTwoPhotosInTheAlbum() {
        runBlocking { GemixDB.dbLazy.cateV2Dao.deleteAll() } // an earlier test's categories would stand first
        ReflectionHelpers.setStaticField(AiFilterApiHelper::class.java, "loading", false) // an earlier test's load may never have ended
        var stored = false
        runBlocking { AiFilterApiHelper.loadAiFilterData { ok, _ -> stored = ok } } // the server's filters, as the AI filter screen stores them
        assertTrue(stored)
        val store = FakeMediaStore.install()
        for (i in 1..2) {
            val photo = File(activity.cacheDir, "duo$i.jpg").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path
            store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.media(photo, 1, "Camera", 100L + i))
        }
        assertTrue(CommonSchemeManager.executeScheme(activity, null, Uri.parse("gemix://aiFilter?materialID=duo")))
        var albumPage: android.content.Intent? = null
        idleUntil { albumPage = shadowOf(activity).nextStartedActivity; albumPage != null }
        val album = Robolectric.buildActivity(AlbumMainActivity::class.java, albumPage).setup().get()
        val thumbs = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        idleUntil { thumbs.findViewHolderForAdapterPosition(1) != null }

        // The "Duo" filter takes two photos: one picked is not enough to go on, the second is.
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        thumbs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val complete = album.findViewById<android.view.View>(R.id.btn_select_media_complete)
        assertFalse(complete.isClickable)
        thumbs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { complete.isClickable }
        assertTrue(complete.isClickable)
    }

    @Test
    fun aiFilterLinkWithAnEmptyFilterListOpensThePicker() {
        val dao = GemixDB.dbLazy.cateV2Dao
        runBlocking { dao.deleteAll(); dao.insertAll(listOf(AiFilterCateBean("1", "All", emptyList()))) }
        try {
            assertTrue(CommonSchemeManager.executeScheme(activity, null, Uri.parse("gemix://aiFilter")))
            var picker: android.content.Intent? = null
            idleUntil { picker = shadowOf(activity).nextStartedActivity; picker != null }
            assertEquals(CalleRixGalleyActivity::class.java.name, picker?.component?.className)
        } finally {
            runBlocking { dao.deleteAll() }
        }
    }

    @Test
    fun themeDetailLinkShowsTheThemeOverHomeWhoseButtonTakesTheFeedsAction() {
        ShadowMMKV.reset() // no feed recorded as fetched, and none loading: home's load brings the whole feed
        ReflectionHelpers.setStaticField(HomeApiHelper::class.java, "loading", false)
        val home = open("gemix://themedetail?materialId=101")
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        val screen = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        val detail = screen.supportFragmentManager.findFragmentByTag("CalleRixThemeDetailsFragment")!!.requireView()
        val name = detail.findViewById<android.widget.TextView>(R.id.tv_theme_name)
        idleUntil { name.text.toString() == "Studio" } // the feed's theme, stored or fetched
        assertEquals("Studio", name.text.toString())
        // a template, as a tap on it in the feed: its rights are asked, then its products offered
        detail.findViewById<android.view.View>(R.id.btn_theme_action).performClick()
        idleUntil { server.stored("/act/ai_photo_v2/product_list.json").isNotEmpty() }
        assertEquals("101", server.stored("/act/ai_photo_v2/product_list.json").last()["material_id"])
    }

    @Test
    fun expressionLinkOpensTheRetakeOrItsRunningTask() {
        val retake = open("gemix://expression?path=%2Falbum%2Fme.jpg")
        assertEquals(RetakeHomeActivity::class.java.name, retake.component?.className)
        assertEquals("/album/me.jpg", retake.getStringExtra("KEY_PATH"))
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        val screen = Robolectric.buildActivity(RetakeHomeActivity::class.java, retake).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the link's photo goes straight to the retake step
        assertTrue(screen.supportFragmentManager.findFragmentByTag("RetakeResultFragment")?.isAdded == true)
        assertTrue(screen.supportFragmentManager.findFragmentByTag("RetakeHomeFragment")?.isAdded != true)

        AppConfigStore.createRetakeData = "/cache/retake-task.json"
        try {
            val waiting = open("gemix://expression?path=%2Falbum%2Fme.jpg")
            assertEquals(CalleRixWaitActivity::class.java.name, waiting.component?.className)
            assertEquals(15, waiting.getIntExtra("pageFrom", 0))
            assertFalse(shadowOf(activity).peekNextStartedActivity() != null)
        } finally {
            AppConfigStore.createRetakeData = ""
        }
    }

    @Test
    fun expressionLinkRetakesThePhotoAndSavesItsResult() {
        CalleRixRoutes.grantRetakes(server, 1) // the stand-in sells none
        val photo = File(activity.cacheDir, "me.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        val screen = Robolectric.buildActivity(RetakeHomeActivity::class.java, open("gemix://expression?path=" + Uri.encode(photo.path))).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val page = screen.supportFragmentManager.findFragmentByTag("RetakeResultFragment")!!.requireView()
        idleUntil { page.findViewById<View>(R.id.iv_result).visibility == View.VISIBLE }
        assertEquals("the photo's retake ran to its result", 1, server.stored("/act/retake/read_task.json").size)
        assertEquals(1, server.stored("/act/retake/inference.json").size)

        val saved = File(StoragePathUtils.getCameraDir()).list()!!.size
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
        page.findViewById<View>(R.id.btn_action).performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("EditSaveDialog") != null }
        assertTrue(screen.supportFragmentManager.findFragmentByTag("EditSaveDialog")?.isAdded == true)
        assertEquals("saved to the album", saved + 1, File(StoragePathUtils.getCameraDir()).list()!!.size)
    }

    @Test
    fun expressionLinkWithoutAPhotoOffersToMakeAProfileFirst() {
        ShadowMMKV.reset() // no face profile stored
        val retake = open("gemix://expression")
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        val screen = Robolectric.buildActivity(RetakeHomeActivity::class.java, retake).setup().get()
        // the page asks whether a retake is still running; none is, so no wait page opens
        idleUntil { server.requests().any { it.endsWith("/act/retake/task_info.json") } }
        repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
        screen.supportFragmentManager.findFragmentByTag("RetakeHomeFragment")!!.requireView().findViewById<android.view.View>(R.id.retake_btn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val tip = screen.supportFragmentManager.findFragmentByTag("RetakeProfileDialog") as androidx.fragment.app.DialogFragment
        tip.requireView().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        val create = shadowOf(screen).nextStartedActivity
        assertEquals(CalleRixCreateActivity::class.java.name, create.component?.className)
        assertEquals(8, create.getIntExtra("FROM_SOURCE", 0))
    }

    @Test
    fun leavingTheRetakeLetsGoOfItsNetworkListener() {
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        val screen = Robolectric.buildActivity(RetakeHomeActivity::class.java, open("gemix://expression")).setup()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val page = screen.get().supportFragmentManager.findFragmentByTag("RetakeHomeFragment")!!
        screen.pause().stop().destroy()
        assertFalse(page in ReflectionHelpers.getStaticField<List<Any>>(NetworkStateHolder::class.java, "networkCallbacks"))
    }
}
