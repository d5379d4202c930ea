package com.talralor.genme.downloader

import android.os.Looper
import backend.BackendServer
import com.talralor.genme.downloader.group.GroupDownloader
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

/** The material downloader of the running app fetches a file to disk through the backend setting, and reports a missing one as failed. */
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
}
