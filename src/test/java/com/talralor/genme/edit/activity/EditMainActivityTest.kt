package com.talralor.genme.edit.activity

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.edit.R
import com.talralor.genme.edit.fragment.EditAdjustFragment
import com.talralor.genme.edit.fragment.EditFilterFragment
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.routingcenter.ModuleEditApi
import java.io.File
import java.time.Duration
import lotus.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.FakeMediaStore
import testing.ShadowImageKit
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import testing.ShadowReviewManagerFactory

/** The editor's host: ModuleEditApi opens it on a photo, a tap on its tool bar opens that module, and a save stores the photo in the media store and asks Play for a review. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    application = BaseApplication::class,
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [
        ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class,
        ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class
    ]
)
class EditMainActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    @After
    fun tearDown() = MediaKitHelper.destroyMediaKit(needShutDown = true)

    /** The editor as the app's callers start it through ModuleEditApi, on a 64x48 photo made here, once the photo is in. */
    private fun openEditor(): Pair<EditMainActivity, EditMainViewModel> {
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleEditApi::class.java).goMainActivity(caller, photo.path)

        val editor = Robolectric.buildActivity(EditMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val vm = ViewModelProvider(editor)[EditMainViewModel::class.java]
        val end = System.currentTimeMillis() + 30_000
        while (vm.mtikHelper?.getSourceBitmap() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return editor to vm
    }

    @Test
    fun theEditApiOpensTheEditorOnThePhoto() {
        val (editor, vm) = openEditor()

        val shown = vm.mtikHelper!!.getSourceBitmap()!!.image!!
        assertEquals(64 to 48, shown.width to shown.height)
        assertEquals(EditMainViewModel.functionItems.size, editor.findViewById<RecyclerView>(R.id.rv_function).adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [ShadowReviewManagerFactory::class])
    fun savingThePhotoAsksPlayForAReviewAndLaunchesIt() {
        ShadowReviewManagerFactory.reset()
        val store = FakeMediaStore.install()
        val (editor, vm) = openEditor()
        shadowOf(editor.application).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")

        editor.findViewById<View>(R.id.btn_done).performClick()
        val end = System.currentTimeMillis() + 30_000
        while (vm.resultLiveData.value?.first != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(vm.saved)
        // The photo landed in the device's media store: its row, and its bytes under that row.
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val id = store.query(images, arrayOf("_id"), null, null, null).use { assertTrue(it.moveToFirst()); it.getLong(0) }
        val stored = editor.contentResolver.openInputStream(ContentUris.withAppendedId(images, id)).use(BitmapFactory::decodeStream)
        assertEquals(64 to 48, stored.width to stored.height)
        assertEquals(1 to 1, ShadowReviewManagerFactory.requested.get() to ShadowReviewManagerFactory.launched.get())
    }

    private fun tapTool(editor: EditMainActivity, type: Int) {
        val bar = editor.findViewById<RecyclerView>(R.id.rv_function)
        val position = EditMainViewModel.functionItems.indexOfFirst { it.type == type }
        bar.scrollToPosition(position)
        bar.measure(0, 0)
        bar.layout(0, 0, 1080, 200)
        bar.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aToolBarTapOpensItsModule() {
        val (editor, _) = openEditor()
        tapTool(editor, ModuleIdMapper.TypeIds.adjust)

        val module = editor.supportFragmentManager.findFragmentByTag("EditAdjustFragment")
        assertTrue(module is EditAdjustFragment && module.isAdded)
        assertEquals(R.id.subModuleContainer, (module!!.requireView().parent as View).id)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.function_container).visibility)
    }

    @Test
    fun cancellingAModuleClosesItAndBringsBackTheToolBar() {
        val (editor, _) = openEditor()
        tapTool(editor, ModuleIdMapper.TypeIds.filter)
        val end = System.currentTimeMillis() + 30_000
        while (editor.supportFragmentManager.findFragmentByTag("EditFilterFragment")?.view == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val filter = editor.supportFragmentManager.findFragmentByTag("EditFilterFragment") as EditFilterFragment

        filter.onClickCancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(filter.isHidden || !filter.isAdded)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.function_container).visibility)
    }
}
