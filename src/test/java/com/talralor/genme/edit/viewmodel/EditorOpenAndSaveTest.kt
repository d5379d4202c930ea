package com.talralor.genme.edit.viewmodel

import android.app.Application
import android.graphics.Bitmap
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.edit.helper.EditHostCallback
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import testing.ShadowImageKit
import testing.ShadowNativeLibraryLoader

/** The editor opens a photo from a file, applies an edit, undoes and redoes it, and saves the image it shows, or reports that it could not. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    application = Application::class, instrumentedPackages = ["com.renvozo.mtimagekit", "libloader"],
    shadows = [ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class]
)
class EditorOpenAndSaveTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun await(start: (CountDownLatch) -> Unit) {
        val done = CountDownLatch(1)
        start(done)
        for (i in 0 until 600) {
            ShadowLooper.idleMainLooper()
            if (done.await(50, TimeUnit.MILLISECONDS)) return
        }
        throw AssertionError("timed out")
    }

    /** Saves and returns the image the editor reports as written. */
    private fun save(vm: EditMainViewModel): Bitmap {
        val before = vm.resultLiveData.value
        await { done -> vm.resultLiveData.observeForever { if (it !== before && it.first) done.countDown() }; vm.saveImage() }
        return vm.resultLiveData.value!!.second!!
    }

    /** The editor's model with a 64x48 photo opened from a file. */
    private fun open(): EditMainViewModel {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val vm = EditMainViewModel().apply { originPath = photo.path }
        await { done -> vm.initImageKitHelper(object : EditHostCallback {}) { done.countDown() } }
        return vm
    }

    /** A media store with no room left: it takes no new image. */
    class FullMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun saveWithNoWritablePlaceIsReported() {
        val vm = open()
        Robolectric.setupContentProvider(FullMediaStore::class.java, "media")
        await { done -> vm.resultLiveData.observeForever { if (it?.first == false) done.countDown() }; vm.saveImage() }
        assertFalse(vm.saved)
    }

    @Test
    fun openEditUndoRedoAndSave() {
        val vm = open()

        vm.applyBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))
        ShadowLooper.idleMainLooper()
        assertEquals(30, save(vm).width)
        vm.undo()
        val saved = save(vm)
        assertEquals(64 to 48, saved.width to saved.height)
        assertTrue(vm.saved)
        // The editor's redo button steps forward to the undone edit again.
        vm.restoreOrigin()
        assertEquals(30, save(vm).width)
    }
}
