package com.talralor.genme.album

import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.album.fragment.detail.AbsAlbumDetailFragment
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import com.talralor.genme.edit.activity.AiFilterActivity
import com.talralor.genme.routingcenter.ModuleAlbumApi
import lotus.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import testing.FakeMediaStore
import java.time.Duration

/** The album lists the device's photos; a single pick, or several on confirm, hand their paths back to the screen that opened it, or on to CalleRix's create screen or the AI filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AlbumMainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var newest: String
    private lateinit var oldest: String

    private fun photo(name: String): String {
        val file = folder.newFile(name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    @Before
    fun setUp() {
        // The tap throttle keeps its last tap time across tests, whose clocks all start alike.
        BaseActivity.ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        val store = FakeMediaStore.install()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        oldest = photo("old.jpg")
        store.insert(images, FakeMediaStore.media(oldest, 1, "Camera", 100))
        newest = photo("new.jpg")
        store.insert(images, FakeMediaStore.media(newest, 1, "Camera", 200))
    }

    private fun openAlbum(max: Int, from: Int = 4, callback: ((List<String>, Boolean) -> Unit)? = null): AlbumMainActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(host.application).grantPermissions(
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE"
        )
        resolve(ModuleAlbumApi::class.java).goAlbum(host, from, false, null, null, maxSelectedNum = max, mediaCallBack = callback)
        val album = Robolectric.buildActivity(AlbumMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return album
    }

    private fun idle() {
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @Test
    fun pickingAPhotoHandsItsPathBack() {
        var picked: List<String>? = null
        val album = openAlbum(1) { paths, _ -> picked = paths }
        val list = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        assertEquals(2, list.adapter?.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(listOf(newest), picked)
        assertTrue(album.isFinishing)
    }

    @Test
    fun pickingSeveralPhotosHandsTheirPathsBackOnConfirm() {
        var picked: List<String>? = null
        val album = openAlbum(3) { paths, _ -> picked = paths }
        val list = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        for (position in 0..1) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        assertNull(picked)
        album.findViewById<View>(R.id.btn_select_media_complete).performClick()
        idle()
        assertEquals(listOf(newest, oldest), picked)
        assertTrue(album.isFinishing)
    }

    private fun pickBothAndConfirm(album: AlbumMainActivity) {
        val list = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        for (position in 0..1) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        album.findViewById<View>(R.id.btn_select_media_complete).performClick()
        idle()
    }

    @Test
    fun selfiesPickedForCalleRixOpenItsCreateScreenWithThem() {
        // opened as CalleRix's gallery panel opens it (from 1, up to 10 photos)
        val album = openAlbum(10, from = 1)
        pickBothAndConfirm(album)
        val create = shadowOf(album).nextStartedActivity
        assertEquals(CalleRixCreateActivity::class.java.name, create.component?.className)
        assertEquals(listOf(newest, oldest), create.getStringArrayListExtra("IMAGE_PATHS"))
        assertEquals(1, create.getIntExtra("FROM_SOURCE", 0))
        assertFalse(album.isFinishing)
    }

    @Test
    fun photosPickedForTheAiFilterOpenItAndCloseTheAlbum() {
        // opened as the AI filter's change-photo opens it for a two-photo filter (from 3)
        val album = openAlbum(2, from = 3)
        pickBothAndConfirm(album)
        val filter = shadowOf(album).nextStartedActivity
        assertEquals(AiFilterActivity::class.java.name, filter.component?.className)
        assertEquals(listOf(newest, oldest), filter.getSerializableExtra("path"))
        assertTrue(album.isFinishing)
    }

    @Test
    fun confirmingWithNothingSelectedDoesNotGoOn() {
        var picked: List<String>? = null
        val album = openAlbum(3) { paths, _ -> picked = paths }
        album.findViewById<View>(R.id.btn_select_media_complete).performClick()
        idle()
        assertNull(picked)
        assertFalse(album.isFinishing)
    }

    @Test
    fun recreatingTheAlbumKeepsItsHeaderHeight() {
        val album = openAlbum(3)
        val model = ViewModelProvider(album)[AlbumViewModel::class.java]
        val height = model.headerHeight
        album.recreate() // as on rotation: the view model is kept
        idle()
        assertEquals(height, model.headerHeight)
    }

    @Test
    fun theDetailButtonShowsThatPhotoInThePreviewPager() {
        val album = openAlbum(3) { _, _ -> }
        val list = album.findViewById<RecyclerView>(R.id.rv_album_thumbs)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_album_go_detail).performClick()
        idle()
        val detail = album.supportFragmentManager.findFragmentById(R.id.fl_detail_fragment_container) as AbsAlbumDetailFragment
        assertTrue(detail.isVisible)
        assertEquals(oldest, detail.getCurrentMedia()?.imagePath)
    }
}
