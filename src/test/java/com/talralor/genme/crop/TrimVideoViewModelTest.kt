package com.talralor.genme.crop

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.aldatro.helper.MediaKitHelper
import com.renvozo.webview.listener.CommonParamsManager
import com.talralor.genme.MtApplication
import com.talralor.genme.R
import com.talralor.genme.init.CommonWebViewJob
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testing.ShadowMTMVCore

/**
 * The video trim screen's range: the opened video gives the clip the trim strip shows, and the cut's end; opened from a
 * web page's crop request, the screen saves the chosen range and hands the file back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class]
)
class TrimVideoViewModelTest {

    @After
    fun tearDown() = MediaKitHelper.destroyMediaKit(needShutDown = true)

    /** An 8 s 720x1280 video, as the platform's metadata reader reports it. */
    private fun video(): File {
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "dance.mp4").apply { writeBytes(ByteArray(32)) }
        val source = DataSource.toDataSource(video.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        return video
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theOpenedVideoGivesTheClipAndTheCutRange() {
        val video = video()
        val vm = TrimVideoViewModel()
        vm.loadIntentParams(video.path)
        idleUntil { vm.cropClipLiveData.value != null }

        val clip = vm.cropClipLiveData.value
        assertNotNull(clip)
        assertEquals(8000L, vm.getVideoDuration())
        assertEquals(8000L, clip!!.originalDurationMs)
        assertEquals(720, clip.originalWidth)
        assertEquals(1280, clip.originalHeight)
        assertEquals(8000L, vm.videoClipLiveData.value?.fileDuration)

        // The trim strip reports a cut of 4 s from 1.5 s: the saved range ends at 5.5 s.
        vm.cropStartTime = 1_500L
        vm.cropDuration = 4_000L
        assertEquals(5_500L, vm.getCropEndTime())
        assertTrue(File(vm.savePath).parentFile!!.isDirectory)
    }

    @Test
    fun aWebPagesCropRequestOpensTheTrimScreenWhichSavesTheChosenRange() {
        val video = video()
        // the web view kit's start job hands the page's commands the app's listener; the page's crop request calls it
        CommonWebViewJob(RuntimeEnvironment.getApplication() as MtApplication).start(true, "")
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var trimmer: Intent? = null
        CommonParamsManager.appCommandScriptListener!!.cropImage(page, video.path, 2f, 6f, true) { intent, _ -> trimmer = intent }

        val screen = Robolectric.buildActivity(VideoCropActivity::class.java, trimmer).setup().get()
        val vm = ViewModelProvider(screen)[TrimVideoViewModel::class.java]
        // once the editor has the clip, the strip starts with the longest cut allowed, from 0
        idleUntil { vm.cropDuration > 0 }
        assertEquals(0L, vm.cropStartTime)
        assertEquals(6_000L, vm.cropDuration)
        screen.onCutEnd(1_500L, 4_000L)
        screen.findViewById<View>(R.id.flVideoPlay).performClick()
        idleUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val saved = File(shadowOf(screen).resultIntent.getStringExtra("video_editor_result")!!)
        assertEquals(vm.savePath, saved.path)
        val written = saved.readText()
        assertTrue(written, written.startsWith("duration=4000,"))
    }
}
