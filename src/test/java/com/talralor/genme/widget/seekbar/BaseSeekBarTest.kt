package com.talralor.genme.widget.seekbar

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.talralor.genme.framework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A seek bar maps the touched point of its track onto its min..max range and reports it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseSeekBarTest {
    private fun seekBar(min: String, max: String, bySection: Boolean = false): BaseSeekBar {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.bsb_min, min)
            .addAttribute(R.attr.bsb_max, max)
            .addAttribute(R.attr.bsb_touch_to_seek, "true")
            .addAttribute(R.attr.bsb_seek_by_section, bySection.toString())
            .build()
        return BaseSeekBar(RuntimeEnvironment.getApplication(), attrs).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }

    private fun BaseSeekBar.atFraction(fraction: Float) = trackStartX + (trackEndX - trackStartX) * fraction

    /** Touches the bar at [x] and returns what the listener heard last (changed, stopped). */
    private fun BaseSeekBar.touchAt(x: Float): Pair<Int, Int> {
        var changed = -1
        var stopped = -1
        setOnProgressChangedListener(object : BaseSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(fromUser: Boolean, progress: Int, progressFloat: Float) { changed = progress }
            override fun onStopTracking(progress: Int, progressFloat: Float) { stopped = progress }
        })
        val y = baseYline
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        return changed to stopped
    }

    @Test
    fun touchedPointMapsOntoTheRange() {
        val bar = seekBar("-50", "50")
        assertEquals(25 to 25, bar.touchAt(bar.atFraction(0.75f)))
        assertEquals(-50 to -50, bar.touchAt(bar.atFraction(0f)))
    }

    @Test
    fun reversedRangeIsSwappedAndTouchesPastTheEndClamp() {
        val bar = seekBar("80", "20")
        assertEquals(20f, bar.min)
        // between the track's end and the view's edge: still on the bar, so it seeks to the end
        assertEquals(80 to 80, bar.touchAt(bar.measuredWidth - 1f))
    }

    @Test
    fun thumbDraggedToTheEndBySectionReadsMax() {
        val bar = seekBar("0", "100", bySection = true)
        bar.draw(Canvas(Bitmap.createBitmap(bar.measuredWidth, bar.measuredHeight, Bitmap.Config.ARGB_8888)))
        val y = bar.baseYline
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.atFraction(0f), y, 0))
        for (step in 1..20) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16L, MotionEvent.ACTION_MOVE, bar.atFraction(step / 20f), y, 0))
        }
        assertEquals(100, bar.getProgress())
    }
}
