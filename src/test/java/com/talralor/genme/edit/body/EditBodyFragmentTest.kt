package com.talralor.genme.edit.body

import android.graphics.Bitmap
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.aldatro.helper.MediaKitHelper
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView
import com.renvozo.library.application.BaseApplication
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.talralor.genme.aimodel.AiModelManager
import com.talralor.genme.edit.R
import com.talralor.genme.edit.activity.EditMainActivity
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
import org.robolectric.shadows.ShadowToast
import testing.ShadowImageKit
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader

/** The body module, opened on a photo through ModuleEditApi as the app's body entries do. */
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
class EditBodyFragmentTest {
    @get:Rule val tmp = TemporaryFolder()

    @After
    fun tearDown() {
        MTAIModelKit.getInstance().removeEffectWhiteList(EditBodyViewModel.bodyModelKeys)
        MediaKitHelper.destroyMediaKit(needShutDown = true)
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

    @Test
    fun onAPhotoWithNoBodyTheModuleSaysSo() {
        // The body models count as downloaded (the model kit's white list), so the editor opens the module at once.
        MTAIModelKit.getInstance().addEffectWhiteList(EditBodyViewModel.bodyModelKeys)
        idleUntil("the body models") { EditBodyViewModel.bodyModelKeys.all(AiModelManager::isModelReady) }
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleEditApi::class.java).goBodyModule(caller, photo.path)
        val editor = Robolectric.buildActivity(EditMainActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        idleUntil("the body module") { editor.supportFragmentManager.findFragmentByTag("EditBodyFragment")?.view != null }
        val body = editor.supportFragmentManager.findFragmentByTag("EditBodyFragment") as EditBodyFragment
        // Robolectric has no GL thread: this draws the surface's first frame, which starts the body engine on the photo.
        body.requireView().findViewById<MBCGLSurfaceView>(R.id.beauty_mbcgl_surfaceview).glRenderer.onDrawFrame(null)
        idleUntil("the module's answer") { ShadowToast.shownToastCount() > 0 }

        // The engine's stand-in finds no body in the photo: the module says so and gives the edit up.
        assertEquals(editor.getString(R.string.gemix_no_body_detected), ShadowToast.getTextOfLatestToast())
        assertTrue(body.viewModel.savingState.value == true)
    }
}
