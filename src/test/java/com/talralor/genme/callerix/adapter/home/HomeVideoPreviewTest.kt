package com.talralor.genme.callerix.adapter.home

import android.app.Activity
import android.app.Application
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.R
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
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
import org.robolectric.shadows.ShadowVideoView

/** Video preview: an exposed video item of the home feed plays its video over the cover, and stops when paused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeVideoPreviewTest {
    private val listener = object : HomeHorizontalChildAdapter.HomeThemeClickListener {
        override fun getCateId() = "1"
        override fun onMaterialClick(bean: CalleRixCateMaterialBean, position: Int) {}
        override fun isLoadingMore() = false
    }

    @Test
    fun exposedVideoItemPlaysItsPreview() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = CalleRixCateMaterialBean().apply { materialType = 2; showVideo = "/sdcard/preview.mp4" }
        val adapter = HomeHorizontalChildAdapter(activity, null, Pair(200, 300), listener,
            HomeMainAdapter(activity, listener, mutableListOf(), null), mutableListOf(bean))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val item = list.getChildAt(0)
        val cover = item.findViewById<View>(R.id.iv_portray)

        adapter.updateExposure(listOf(0), 0)
        val video = item.findViewById<FrameLayout>(R.id.video_container).getChildAt(0) as VideoView
        val shadow = shadowOf(video)
        assertEquals("/sdcard/preview.mp4", shadow.videoPath)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        assertNotNull(shadow.onPreparedListener)
        val player = MediaPlayer()
        shadow.onPreparedListener.onPrepared(player)
        assertEquals(View.INVISIBLE, cover.visibility)
        assertTrue(player.isLooping)

        adapter.pauseAllVideos(list)
        assertEquals(ShadowVideoView.STOP, shadow.currentVideoState)
        assertEquals(View.VISIBLE, cover.visibility)
    }
}
