package com.talralor.genme.downloader

import android.os.Looper
import backend.BackendServer
import com.talralor.genme.downloader.group.BaseProcessor
import com.talralor.genme.downloader.group.Group
import com.talralor.genme.downloader.group.GroupDownloader
import com.talralor.genme.downloader.group.MaterialEntity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The material downloader of the running app fetches a file to disk through the backend setting, and reports a missing one as failed; each group of a material hears of its progress. */
@RunWith(RobolectricTestRunner::class)
class GroupDownloaderTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    private class Item(private val url: String, private val path: String) : DownloadEntity {
        private var progress = 0
        private var state = 0
        override fun getDownloadUrl() = url
        override fun getAbsoluteSavePath() = path
        override fun getDownloadProgress() = progress
        override fun setDownloadProgress(progress: Int) { this.progress = progress }
        override fun getDownloadState() = state
        override fun getCommonDownloadState() = state
        override fun setDownloadState(state: Int) { this.state = state }
        override fun getUniqueKey() = url
    }

    @Test
    fun downloadsToDiskAndReportsAMissingFile() {
        val app = RuntimeEnvironment.getApplication()
        val done = mutableMapOf<String, DownloadError?>()
        GroupDownloader.getInstance().addListener(object : DownloadListener {
            override fun onSuccess(task: DownloadEntity) { done[task.uniqueKey] = null }
            override fun onError(task: DownloadEntity, error: DownloadError?) { done[task.uniqueKey] = error }
            override fun onProgress(task: DownloadEntity, progress: Int) {}
        })
        val good = Item("https://cdn.example/files/banner.png", File(app.cacheDir, "banner.png").path)
        val missing = Item("https://cdn.example/files/none.png", File(app.cacheDir, "none.png").path)
        GroupDownloader.getInstance().download(good, null, null, 0)
        GroupDownloader.getInstance().download(missing, null, null, 0)

        val until = System.currentTimeMillis() + 20_000
        while (done.size < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(setOf(good.uniqueKey, missing.uniqueKey), done.keys)
        assertEquals(null, done[good.uniqueKey])
        assertArrayEquals(File("stubs/backend/data/files/banner.png").readBytes(), File(good.absoluteSavePath).readBytes())
        assertEquals(100, good.downloadProgress)
        assertNotNull(done[missing.uniqueKey])
        assertFalse(File(missing.absoluteSavePath).exists())
    }

    private class Material(override val id: String) : MaterialEntity {
        private var progress = 0
        private var state = 1
        private val groups = LinkedHashMap<String, Group>()
        override fun getDownloadUrl() = "https://cdn.example/files/$id.png"
        override fun getAbsoluteSavePath() = "/sdcard/materials/$id.png"
        override fun getDownloadProgress() = progress
        override fun setDownloadProgress(progress: Int) { this.progress = progress }
        override fun getDownloadState() = state
        override fun getCommonDownloadState() = state
        override fun setDownloadState(state: Int) { this.state = state }
        override fun getUniqueKey() = id
        override fun getPostprocessor(): BaseProcessor<*>? = null
        override fun generateExtraDownloadEntity(group: Group) {}
        override fun getAllGroups(): MutableMap<String, Group> = groups
        override fun isFileLegal() = true
    }

    @Test
    fun eachGroupOfAMaterialHearsOfItsProgress() {
        val face = Material("face")
        val hair = Material("hair")
        val look = Group().apply { id = "look" }
        look.putEntity(face.uniqueKey, face)
        look.putEntity(hair.uniqueKey, hair)
        val alone = Group().apply { id = "face" }
        alone.putEntity(face.uniqueKey, face)
        val heard = mutableListOf<Int>()
        val listener = object : GroupDownloader.GroupDownloadListener {
            override fun onGroupStart(group: Group) {}
            override fun onGroupProgress(group: Group, progress: Int) { heard += progress }
            override fun onGroupSuccess(group: Group, iterator: MutableListIterator<GroupDownloader.GroupDownloadListener>) {}
            override fun onGroupFail(group: Group, iterator: MutableListIterator<GroupDownloader.GroupDownloadListener>, error: DownloadError?) {}
            override fun getGroupId() = "face"
        }
        val downloader = GroupDownloader.getInstance()
        downloader.addListener(listener)
        downloader.download(look)
        downloader.download(alone)
        // the face downloads again: the look's average stays at 65 ((30 + 100) / 2, then (31 + 100) / 2), the face's own group moves from 30 to 31
        face.downloadState = 2
        val onProgress = BaseDownLoader::class.java.getDeclaredMethod("onDownloadProgress", DownloadEntity::class.java, Int::class.javaPrimitiveType)
        onProgress.isAccessible = true
        for (percent in listOf(30, 31)) {
            face.downloadProgress = percent
            onProgress.invoke(downloader, face, percent)
            shadowOf(Looper.getMainLooper()).idle()
        }
        downloader.removeListener(listener)

        assertEquals(listOf(30, 31), heard)
    }
}
