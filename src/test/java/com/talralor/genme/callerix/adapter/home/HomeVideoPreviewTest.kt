package com.talralor.genme.callerix.adapter.home

import android.app.Activity
import android.app.Application
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.renvozo.lib.videocache3.util.CacheDirs
import com.renvozo.library.application.BaseApplication
import com.renvozo.meipaimv.mediaplayer.controller.InnerListenerManager
import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector
import com.renvozo.meipaimv.mediaplayer.controller.ProxyPlayerController
import com.renvozo.meipaimv.mediaplayer.videocache.VideoCacheServer3
import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView
import com.talralor.genme.R
import com.talralor.genme.callerix.helper.VideoViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.video.BaseVideoViewHolder
import datasource.VideoDataSource
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ve.PlayerPrepareListener

/**
 * Video preview: an exposed video item of the home feed plays its video through the proxy player,
 * which loads it from the backend through the local video cache; pausing the feed stops it. The
 * playing position reaches the preview's holder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeVideoPreviewTest {
    private lateinit var server: BackendServer

    private val listener = object : HomeHorizontalChildAdapter.HomeThemeClickListener {
        override fun getCateId() = "1"
        override fun onMaterialClick(bean: CalleRixCateMaterialBean, position: Int) {}
        override fun isLoadingMore() = false
    }

    /** One second of 8 kHz mono 16-bit PCM in a WAV file. */
    private val clip: ByteArray = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt(36 + 16000).put("WAVEfmt ".toByteArray())
        putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        put("data".toByteArray()).putInt(16000)
        repeat(8000) { putShort(((it % 40) * 800 - 16000).toShort()) }
    }.array()

    @Before
    fun setUp() {
        server = BackendServer.start()
        server.route("/files/preview.wav") { BackendServer.Reply(200, "audio/wav", clip) }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    @Test
    fun exposedVideoItemPlaysItsPreviewThroughTheCache() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        val url = server.baseUrl() + "/files/preview.wav"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = CalleRixCateMaterialBean().apply { materialType = 2; showVideo = url }
        val adapter = HomeHorizontalChildAdapter(activity, null, Pair(200, 300), listener,
            HomeMainAdapter(activity, listener, mutableListOf(), null), mutableListOf(bean))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val item = list.getChildAt(0)
        val cover = item.findViewById<View>(R.id.iv_portray)

        adapter.updateExposure(listOf(0), 0)
        val video = item.findViewById<FrameLayout>(R.id.video_container).getChildAt(0) as VideoTextureView
        val player = (list.getChildViewHolder(item) as BaseVideoViewHolder).getVideoController() as ProxyPlayerController
        var prepared = false
        player.playerStats.addPrepareListener(object : PlayerPrepareListener {
            override fun onPrepareStart(player: MediaPlayerSelector) {}
            override fun onPrepared(player: MediaPlayerSelector) { prepared = true }
        })
        // The player waits for the view's surface before it prepares.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests().none { it.contains("preview.wav") })
        video.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)

        val cache = VideoCacheServer3(app).apply { init(CacheDirs.getDefaultCacheDir(app), 512L shl 20) }
        idleUntil { prepared && cache.isCached(app, url) }
        assertTrue("prepared", prepared)
        assertTrue("cached", cache.isCached(app, url))
        assertEquals(1000L, player.duration)

        adapter.pauseAllVideos(list)
        assertEquals(View.VISIBLE, cover.visibility)
        assertTrue(player.isError)
    }

    /** A cache error (801) on a cached preview drops its cache file, so the next play loads it anew. */
    @Test
    fun cacheErrorDropsTheCachedVideo() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        val url = server.baseUrl() + "/files/preview.wav"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val video = VideoTextureView(activity)
        activity.setContentView(video)
        val player = ProxyPlayerController(app, video, 1)
        player.setDataSource(VideoDataSource(url, url))
        player.start()
        video.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        val cache = VideoCacheServer3(app).apply { init(CacheDirs.getDefaultCacheDir(app), 512L shl 20) }
        idleUntil { cache.isCached(app, url) }
        assertTrue("cached", cache.isCached(app, url))

        (player.playerStats as InnerListenerManager).notifier.notifyError(player.currentPosition, 801, 0)
        assertFalse("cached after the error", cache.isCached(app, url))
    }

    /** The photo-analysis screen's preview (a VideoViewHolder) hides its placeholder once the video reports a position past 0. */
    @Test
    fun playingPreviewReportsItsProgressToItsHolder() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.preview_video_player_container }
        val placeholder = View(activity).apply { id = R.id.placeholderView }
        val root = FrameLayout(activity).apply { addView(container); addView(placeholder) }
        activity.setContentView(root)
        val holder = VideoViewHolder(root, server.baseUrl() + "/files/preview.wav")

        holder.playVideo()
        (container.getChildAt(0) as VideoTextureView).surfaceTextureListener!!
            .onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        idleUntil { placeholder.visibility != View.VISIBLE }
        assertEquals(View.GONE, placeholder.visibility)
        holder.stopVideo2()
    }
}
