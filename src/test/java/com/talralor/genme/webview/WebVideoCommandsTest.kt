package com.talralor.genme.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.aldatro.helper.MediaKitHelper
import backend.BackendServer
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.R
import com.talralor.genme.crop.TrimVideoViewModel
import com.talralor.genme.crop.VideoCropActivity
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.FakeMediaStore
import testing.ShadowFacebookSdk
import testing.ShadowImageKit
import testing.ShadowMBCCoreConfigJni
import testing.ShadowMTMVCore
import testing.ShadowNativeLibraryLoader
import testing.StartProcess

/**
 * A web page's video commands from the start: the user agrees, a `gemix://webview` link opens the page, and the page's
 * `mtcommand://` links, through the web view's own client, save, clip, compress, read, preview and edit a video made
 * for the run (a copy of the app's 1 s, 10 fps, 128x128 clip); each answers the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [
        ShadowNativeLibraryLoader::class, ShadowImageKit.Func::class, ShadowImageKit.Manager::class,
        ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class,
        ShadowMBCCoreConfigJni::class, ShadowFacebookSdk::class, ShadowFacebookSdk.Logger::class
    ]
)
class WebVideoCommandsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: WebViewActivity
    private lateinit var webView: CommonWebView
    private lateinit var video: File

    companion object {
        var server: BackendServer? = null

        @JvmStatic @BeforeClass
        fun startBackend() {
            server = BackendServer.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() = server!!.stop()
    }

    @Before
    fun openThePage() {
        StartProcess.reset()
        StartProcess.launchAndAgree(server!!)
        video = File(app.cacheDir, "run.mp4").apply { app.assets.open("gemix_loading.mp4").use { i -> outputStream().use { i.copyTo(it) } } }
        val url = "file:///android_asset/privacy_policy.html"
        page = StartProcess.follow(server!!, Intent(Intent.ACTION_VIEW, Uri.parse("gemix://webview?url=" + Uri.encode(url)))
            .addCategory(Intent.CATEGORY_BROWSABLE)) as WebViewActivity
        webView = find(page.window.decorView)!!
    }

    @After
    fun tearDown() {
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        StartProcess.reset()
    }

    private fun find(v: View): CommonWebView? = v as? CommonWebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** Sends the page's link as the web view does, and waits for the answer the page gets back (from a worker thread too). */
    private fun command(host: String, vararg params: Pair<String, Any>): JSONObject {
        val shadow = shadowOf(webView)
        val before = shadow.lastEvaluatedJavascript
        val link = Uri.Builder().scheme("mtcommand").authority(host).apply { params.forEach { appendQueryParameter(it.first, it.second.toString()) } }
        assertTrue(host, shadow.webViewClient.shouldOverrideUrlLoading(webView, link.build().toString()))
        val end = System.currentTimeMillis() + 30_000
        while (shadow.lastEvaluatedJavascript == before) {
            if (System.currentTimeMillis() > end) throw AssertionError("no answer to $host")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val js = shadow.lastEvaluatedJavascript
        return JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1))
    }

    private fun JSONObject.code() = getJSONObject("meta").getInt("code")
    private fun JSONObject.data() = getJSONObject("response")

    @Test
    fun saveVideoPutsTheVideoInTheMediaStore() {
        FakeMediaStore.install()
        val answer = command("saveVideo", "src" to video.path)
        assertEquals(answer.toString(), 0, answer.code())
        val saved = Uri.parse(answer.data().getString("path"))
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.path, saved.path!!.substringBeforeLast('/'))
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_display_name", "mime_type", "relative_path"),
            "_id=?", arrayOf(saved.lastPathSegment), null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(0), it.getString(0).startsWith("MT_") && it.getString(0).endsWith(".mp4"))
            assertEquals("video/mp4", it.getString(1))
            assertTrue(it.getString(2), it.getString(2).startsWith("DCIM/"))
        }
        assertArrayEquals(video.readBytes(), app.contentResolver.openInputStream(saved)!!.use { it.readBytes() })
    }

    @Test
    fun clipVideoWritesTheRangeFromItsKeyFrame() {
        val answer = command("clipVideo", "src" to video.path, "startTime" to 0.2, "endTime" to 0.6)
        assertEquals(answer.toString(), 0, answer.code())
        val clip = File(answer.data().getString("tempFilePath"))
        assertEquals(clip.length(), answer.data().getLong("size"))
        assertTrue(clip.length() in 1 until video.length())
        // the clip's only key frame is at 0: the cut keeps 0 to 0.6 s, six frames
        val info = command("getVideoInfo", "src" to clip.path).data()
        assertEquals(0.6, info.getDouble("duration"), 1e-9)
        assertEquals(128, info.getInt("width"))
        // a range past the video's end is refused
        assertEquals(422, command("clipVideo", "src" to video.path, "startTime" to 0.5, "endTime" to 2).code())
    }

    @Test
    fun compressVideoWritesTheVideo() {
        val answer = command("compressVideo", "src" to video.path, "quality" to "low")
        assertEquals(answer.toString(), 0, answer.code())
        val compressed = File(answer.data().getString("tempFilePath"))
        assertEquals(compressed.length(), answer.data().getLong("size"))
        // the stand-in has no encoder: the video is written as it is
        assertArrayEquals(video.readBytes(), compressed.readBytes())
    }

    @Test
    fun videoInfoReadsTheVideoFile() {
        val info = command("getVideoInfo", "src" to video.path).data()
        assertEquals(video.length(), info.getLong("size"))
        assertEquals(1.0, info.getDouble("duration"), 1e-9)
        assertEquals(128, info.getInt("width"))
        assertEquals(128, info.getInt("height"))
        assertEquals(10.0, info.getDouble("fps"), 1e-6)
        assertEquals("mp4", info.getString("type"))
        assertEquals("up", info.getString("orientation"))
        // a copy whose track header's display matrix turns it 90°
        val bytes = video.readBytes()
        val tkhd = String(bytes, Charsets.ISO_8859_1).indexOf("tkhd") - 4
        val header = ByteBuffer.wrap(bytes)
        val end = tkhd + header.getInt(tkhd)
        header.putInt(end - 44, 0).putInt(end - 40, 1 shl 16).putInt(end - 32, -(1 shl 16)).putInt(end - 28, 0)
        val rotated = File(app.cacheDir, "rotated.mp4").apply { writeBytes(bytes) }
        assertEquals("right", command("getVideoInfo", "src" to rotated.path).data().getString("orientation"))
        assertEquals(404, command("getVideoInfo", "src" to video.path + ".gone").code())
    }

    @Test
    fun previewVideoHandsThePageTheLocalMediaPage() {
        val answer = command("previewVideo", "src" to video.path)
        assertEquals(answer.toString(), 0, answer.code())
        val preview = Uri.parse(answer.data().getString("path"))
        assertEquals("/local_media", preview.path)
        assertEquals(video.path, preview.getQueryParameter("video"))
    }

    @Test
    fun openVideoEditorOpensTheTrimScreenAndHandsThePageItsCut() {
        assertEquals(422, command("openVideoEditor", "src" to video.path, "minDuration" to 2, "maxDuration" to 5).code())
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView,
            "mtcommand://openVideoEditor?src=${Uri.encode(video.path)}&minDuration=0.2&maxDuration=0.5"))
        var trim: Intent? = null // the next screen opened for a result after those of the start (its queue is the app's)
        val end = System.currentTimeMillis() + 30_000
        while (trim?.component?.className != VideoCropActivity::class.java.name && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            trim = shadowOf(page).nextStartedActivityForResult?.intent
        }
        assertEquals(video.path, trim!!.getStringExtra("KEY_VIDEO_PATH"))
        val screen = Robolectric.buildActivity(VideoCropActivity::class.java, trim).setup().get()
        val vm = ViewModelProvider(screen)[TrimVideoViewModel::class.java]
        while (vm.cropDuration == 0L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(1000L, vm.getVideoDuration()) // read from the file
        assertEquals(500L, vm.cropDuration)
        screen.findViewById<View>(R.id.flVideoPlay).performClick()
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        shadowOf(page).receiveResult(trim, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadow.lastEvaluatedJavascript
        assertTrue(js, js.contains("\"tempFilePath\":\"" + vm.savePath + "\""))
        // the saved file is the range's video: 0 to 0.5 s (its key frame is at 0)
        val saved = command("getVideoInfo", "src" to vm.savePath).data()
        assertEquals(0.5, saved.getDouble("duration"), 1e-9)
        assertEquals(128, saved.getInt("width"))
    }
}
