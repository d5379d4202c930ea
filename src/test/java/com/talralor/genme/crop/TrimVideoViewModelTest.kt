package com.talralor.genme.crop

import android.media.MediaMetadataRetriever
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The video trim screen's range: the opened video gives the clip the trim strip shows, and the cut's end. */
@RunWith(RobolectricTestRunner::class)
class TrimVideoViewModelTest {

    @Test
    fun theOpenedVideoGivesTheClipAndTheCutRange() {
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "dance.mp4").apply { writeBytes(ByteArray(32)) }
        val source = DataSource.toDataSource(video.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")

        val vm = TrimVideoViewModel()
        vm.loadIntentParams(video.path)
        val deadline = System.currentTimeMillis() + 30_000
        while (vm.cropClipLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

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
}
