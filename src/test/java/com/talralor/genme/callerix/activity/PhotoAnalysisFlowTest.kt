package com.talralor.genme.callerix.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.modules.ModuleIdMapper
import app.scheme.CommonSchemeManager
import app.scheme2.AppSchemeRouter
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.R
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.activity.EditMainActivity
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AnalysisResultBean
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import testing.AppBackend
import testing.FakeMediaStore
import testing.ShadowMTIKAiEngineManager
import testing.ShadowNativeLibraryLoader
import webview.scheme.SchemeFactoryManager
import java.io.File
import java.util.concurrent.TimeUnit

/** Photo analysis: the "socialphotoanalysis" link opens its page; the history lists past analyses, a tap shows one again with its suggestions, which open the editor's tool on the photo, the upload entry picks a photo in the album, which is checked, analysed, stored as a history row and shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowNativeLibraryLoader::class, ShadowMTIKAiEngineManager::class])
class PhotoAnalysisFlowTest {

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun openFromLink(): org.robolectric.android.controller.ActivityController<PhotoAnalysisHomeActivity> {
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        SchemeFactoryManager.registerFactory(AppSchemeRouter())
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(CommonSchemeManager.executeScheme(from, null, Uri.parse("gemix://socialphotoanalysis")))
        val next = shadowOf(from).nextStartedActivity
        assertEquals(PhotoAnalysisHomeActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(PhotoAnalysisHomeActivity::class.java, next).setup()
    }

    private fun shown(activity: FragmentActivity, name: String) =
        activity.supportFragmentManager.findFragmentByTag(name)?.let { it.isAdded && !it.isHidden } == true

    @Test
    fun historyReopensAPastAnalysisWithoutStoringItAgainAndASuggestionOpensTheEditor() {
        val dao = GemixDB.dbLazy.photoAnalysisDao
        GemixDB.dbLazy.openHelper.writableDatabase.execSQL("DELETE FROM PHOTO_ANALYSIS_HISTORY")
        val past = PhotoAnalysisHistoryBean(localCachePath = "/c/a.jpg", localAlbumPath = "/album/a.jpg",
            teethOpen = 1, analysisResult = AnalysisResultBean("70", "75", "81", "80", "90", "85"))
        runBlocking { dao.insert(past) }

        val page = openFromLink().get()
        var list: RecyclerView? = null
        idleUntil {
            list = page.findViewById(R.id.rv_list)
            (list?.adapter?.itemCount ?: 0) >= 2
        }
        assertEquals("header and the past analysis", 2, list!!.adapter!!.itemCount)
        list!!.scrollToPosition(1) // the header row takes the whole screen
        val exactly = android.view.View.MeasureSpec.EXACTLY
        list!!.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly))
        list!!.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle() // the first tap counts, however soon after boot
        list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { shown(page, "PhotoAnalysisDetailFragment") }

        assertTrue(shown(page, "PhotoAnalysisDetailFragment"))
        assertNull(page.supportFragmentManager.findFragmentByTag("PhotoAnalysisHomeFragment")?.takeIf { it.isAdded && !it.isHidden })
        assertEquals("reopened, not stored twice", 1, runBlocking { dao.getAll() }.size)
        val suggestions = page.supportFragmentManager.findFragmentByTag("PhotoAnalysisDetailFragment")!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_list)
        assertEquals("remove makeup, enhance (quality 85), whiten (teeth shown)", 3, suggestions.adapter!!.itemCount)

        // the teeth suggestion opens the editor's retouch on the analysed photo, with its item's key
        suggestions.scrollToPosition(2) // each row takes the whole screen
        suggestions.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly))
        suggestions.layout(0, 0, 1080, 1920)
        suggestions.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val editor = shadowOf(page).nextStartedActivity
        assertEquals(EditMainActivity::class.java.name, editor.component?.className)
        assertEquals("/c/a.jpg", editor.getStringExtra("path"))
        assertEquals(ModuleIdMapper.TypeIds.retouch, editor.getIntExtra("module", -1))
        assertEquals("whiten", editor.getStringExtra("material_id"))
    }

    @Test
    fun uploadEntryPicksAPhotoThatIsCheckedAnalysedAndListed() {
        val server = AppBackend.start()
        try {
            val dao = GemixDB.dbLazy.photoAnalysisDao
            GemixDB.dbLazy.openHelper.writableDatabase.execSQL("DELETE FROM PHOTO_ANALYSIS_HISTORY")
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "new.jpg").apply {
                outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path
            FakeMediaStore.install().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.media(photo, 1, "Camera", 100))
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE"
            )
            val controller = openFromLink()
            val page = controller.get()
            page.findViewById<View>(R.id.photo_analysis_upload).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val album = Robolectric.buildActivity(AlbumMainActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val thumbs = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
            idleUntil { thumbs.findViewHolderForAdapterPosition(0) != null }
            ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
            thumbs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            var again: Intent? = null
            idleUntil { again = shadowOf(page).nextStartedActivity; again != null }
            assertEquals(photo, again!!.getStringExtra("path"))

            controller.newIntent(again!!)
            idleUntil { page.findViewById<View>(R.id.upload_photo_placeholder)?.visibility == View.GONE }
            ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L)
            page.findViewById<View>(R.id.upload_area).performClick()
            idleUntil { shown(page, "PhotoAnalysisDetailFragment") && runBlocking { dao.getAll() }.isNotEmpty() }
            assertEquals(1, server.stored("/service/social_analysis.json").size)
            assertEquals("the history row", photo, runBlocking { dao.getAll() }.single().localAlbumPath)
        } finally {
            server.stop()
        }
    }
}
