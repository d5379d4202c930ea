package com.talralor.genme.album.repository

import android.provider.MediaStore
import app.album.AlbumBucket
import com.renvozo.library.application.BaseApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.FakeMediaStore

/** The album lists the device's photos and videos from MediaStore, newest first, by bucket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AlbumRepositoryTest {
    private lateinit var store: FakeMediaStore
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    @Before
    fun setUp() {
        store = FakeMediaStore.install()
        store.insert(images, FakeMediaStore.media("/sdcard/DCIM/Camera/a.jpg", 1, "Camera", 100))
        store.insert(images, FakeMediaStore.media("/sdcard/DCIM/Camera/b.jpg", 1, "Camera", 300))
        store.insert(images, FakeMediaStore.media("/sdcard/Pictures/Shots/c.png", 2, "Shots", 200, "image/png"))
        store.insert(videos, FakeMediaStore.media("/sdcard/DCIM/Camera/v.mp4", 1, "Camera", 250, "video/mp4", duration = 3000))
    }

    @Test
    fun listsAllMediaNewestFirstAndByBucket() = runBlocking {
        val repository = AlbumRepository()
        val all = repository.getMediasByType(BaseApplication.getApplication(), -100L, 2)
        assertEquals(listOf("b.jpg", "v.mp4", "c.png", "a.jpg"), all.map { it.imageName })

        val camera = repository.getMediasByType(BaseApplication.getApplication(), 1L, 0)
        assertEquals(listOf("b.jpg", "a.jpg"), camera.map { it.imageName })

        val buckets = repository.loadBucketsData(AlbumBucket(null, null, -100L, null, "#BUCKET_ALL_PATH#", 0), 0)
        assertEquals(-100L, buckets.first().bucketId)
        assertEquals(mapOf(1L to 2, 2L to 1), buckets.drop(1).associate { it.bucketId to it.count })
    }

    @Test
    fun keepsBothBucketsThatShareAPinnedName() = runBlocking {
        store.insert(images, FakeMediaStore.media("/sdcard/extSd/DCIM/Camera/f.jpg", 3, "Camera", 600))
        val buckets = AlbumRepository().loadBucketsData(AlbumBucket(null, null, -100L, null, "#BUCKET_ALL_PATH#", 0), 0)
        assertEquals(setOf(1L, 2L, 3L), buckets.drop(1).map { it.bucketId }.toSet())
    }

    @Test
    fun leavesOutGifsWhenAskedAndTinyFiles() = runBlocking {
        store.insert(images, FakeMediaStore.media("/sdcard/DCIM/Camera/d.gif", 1, "Camera", 400, "image/gif"))
        store.insert(images, FakeMediaStore.media("/sdcard/DCIM/Camera/e.jpg", 1, "Camera", 500, size = 3000))
        val repository = AlbumRepository()
        val withGif = repository.getMediasByType(BaseApplication.getApplication(), 1L, 0)
        assertEquals(listOf("d.gif", "b.jpg", "a.jpg"), withGif.map { it.imageName })
        val noGif = repository.getMediasByType(BaseApplication.getApplication(), 1L, 3)
        assertEquals(listOf("b.jpg", "a.jpg"), noGif.map { it.imageName })
    }
}
