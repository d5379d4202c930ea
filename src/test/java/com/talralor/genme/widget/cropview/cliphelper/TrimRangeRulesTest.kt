package com.talralor.genme.widget.cropview.cliphelper

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.crop.CropTimeHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The video trim screen's range rules: the range the user drags on the trim strip stays between
 * the minimum and the maximum crop duration, and the cut reports where the range starts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class TrimRangeRulesTest {
    private val cuts = mutableListOf<Pair<Long, Long>>()
    private lateinit var view: CropClipView

    @Before
    fun setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication())
        // The trim screen's limits for a 10 s video opened with max 5 s and min 1 s.
        val limits = CropTimeHelper().apply { setStartSeconds(5f); setDurationSeconds(1) }
        val maxTime = limits.getRelativeTime(10_000L)
        view = CropClipView(RuntimeEnvironment.getApplication())
        view.setCutClipListener(object : CropClipView.CutClipListener {
            override fun onCutEnd(cropStartTime: Long, cropDuration: Long) {
                cuts += cropStartTime to cropDuration
            }
        })
        view.setEnableEditDuration(true)
        view.setMinCropDuration(limits.getDurationSeconds())
        view.setMaxCropDuration(maxTime)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, view.measuredHeight)
        val clip = VideoClip("v", "/sdcard/v.mp4", "/sdcard/v.mp4", true, false, false, originalDurationMs = 10_000L)
        view.showClip(clip, 3_000L, maxTime)
        view.startCropEdit()
        ShadowLooper.idleMainLooper()
    }

    private fun x(timeMs: Long) = view.timeLineValue.timeToPx(timeMs, view.getCursorX())

    /** Drags from [from] to [to] along the strip and returns the cut it reports. */
    private fun drag(from: Float, to: Float): Pair<Long, Long> {
        val t = SystemClock.uptimeMillis()
        val y = view.getSizeFrame() / 2
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            val e = MotionEvent.obtain(t, t, action, at, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        return cuts.last()
    }

    private val handle get() = view.getSizeFrame() * 0.2f

    @Test
    fun rangeStaysBetweenMinAndMaxDuration() {
        // The end handle pulled far right stops at the 5 s maximum, though the video lasts 10 s.
        assertEquals(0L to 5_000L, drag(x(3_000) + handle, x(9_500)))
        // Pushed far left, it stops at the 1 s minimum.
        assertEquals(0L to 1_000L, drag(x(5_000) + handle, x(0) - 50))
    }

    @Test
    fun startHandleMovesTheCutStart() {
        // The start handle moved 2 s in keeps the end where it was: the cut runs from 2 s to 3 s.
        assertEquals(2_000L to 1_000L, drag(x(0) - handle, x(2_000) - handle))
    }
}
