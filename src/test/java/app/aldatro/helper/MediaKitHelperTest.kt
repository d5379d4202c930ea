package app.aldatro.helper

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import player.MediaPlayerListener
import testing.ShadowMTMVCore

/** The media kit attached to a screen builds its editor on a photo, plays and pauses it, and saves it through the video core, or reports that it could not. */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class]
)
class MediaKitHelperTest {
    @get:Rule val tmp = TemporaryFolder()

    class Host : BaseMediaKitActivity()

    private val saved = CountDownLatch(1)
    private val failed = CountDownLatch(1)
    private var failure = 0
    private val listener = object : MediaPlayerListener() {
        override fun onSaveComplete() = saved.countDown()
        override fun onSaveFailed(errorType: Int, errorCode: Int) {
            failure = errorCode
            failed.countDown()
        }
    }

    @After
    fun tearDown() = MediaKitHelper.destroyMediaKit(needShutDown = true)

    private fun await(latch: CountDownLatch) {
        for (i in 0 until 600) {
            ShadowLooper.idleMainLooper()
            if (latch.await(50, TimeUnit.MILLISECONDS)) return
        }
        throw AssertionError("timed out")
    }

    /** A screen with the media kit attached and an editor built on a 64x48 photo. */
    private fun openOnPhoto(): MTPhotoClip {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        MediaKitHelper.attach(host, false)
        assertTrue(MediaKitHelper.initEditor(host, host, null, needInitMediaKit = false, editorListener = listener))
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val clip = MTPhotoClip().apply { path = photo.path }
        MediaKitHelper.getEditor()!!.setupClipsAndPlay(arrayListOf(MTMediaClip(clip)), false)
        return clip
    }

    @Test
    fun attachedScreenBuildsItsEditorOnAPhotoAndSavesIt() {
        val clip = openOnPhoto()
        val editor = MediaKitHelper.getEditor()!!
        assertEquals(1, editor.timeline.groups.size)
        assertNotNull(editor.getTrack(clip.clipId))
        assertEquals(64, editor.model.outputWidth)
        assertEquals(48, editor.model.outputHeight)

        val out = File(tmp.root, "out.mp4")
        editor.saveCase(out.path, false)
        await(saved)
        assertTrue(out.isFile)
    }

    /** The trim screen's play, pause and play button go through these. */
    @Test
    fun playPauseAndToggleDriveTheEditorsPlayer() {
        openOnPhoto()
        MediaKitHelper.pause()
        assertFalse(MediaKitHelper.isCurrentPlaying())
        MediaKitHelper.play()
        assertTrue(MediaKitHelper.isCurrentPlaying())
        MediaKitHelper.toggle()
        assertFalse(MediaKitHelper.isCurrentPlaying())
    }

    @Test
    fun saveWhereNoFileCanBeWrittenIsReported() {
        openOnPhoto()
        MediaKitHelper.getEditor()!!.saveCase(File(tmp.root, "missing/out.mp4").path, false)
        await(failed)
        assertEquals(40001, failure)
    }
}
