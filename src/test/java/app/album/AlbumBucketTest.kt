package app.album

import org.junit.Assert.assertTrue
import org.junit.Test

/** An album bucket is one folder of photos and videos, known by its id and path. */
class AlbumBucketTest {
    @Test
    fun aBucketInAHashSetIsStillFoundAfterTakingInItsVideos() {
        val camera = AlbumBucket("b.jpg", "/sdcard/DCIM/Camera/b.jpg", 1L, "Camera", "/sdcard/DCIM/Camera", 2)
        val buckets = hashSetOf(camera)
        camera.mergeFrom(AlbumBucket("v.mp4", "/sdcard/DCIM/Camera/v.mp4", 1L, "Camera", "/sdcard/DCIM/Camera", 1))
        assertTrue(camera in buckets)
    }
}
