package com.talralor.genme.widget.crop

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.talralor.genme.framework.R
import app.crop.CropGeometry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The crop view returns the part of the picture inside its frame: at the ratio it was given, and after a corner is dragged. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionCropViewTest {
    private fun cropView(): ActionCropView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.action_crop_aspect_ratio_x, "1")
            .addAttribute(R.attr.action_crop_aspect_ratio_y, "1")
            .build()
        return ActionCropView(activity, attrs).apply {
            setImageBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888))
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 1000)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun assertRect(expected: RectF, actual: RectF?, delta: Float) {
        assertEquals(expected.left, actual!!.left, delta)
        assertEquals(expected.top, actual.top, delta)
        assertEquals(expected.right, actual.right, delta)
        assertEquals(expected.bottom, actual.bottom, delta)
    }

    @Test
    fun squareRatioCropsTheMiddleOfAWidePicture() {
        val view = cropView()
        assertRect(RectF(0f, 0f, 1000f, 1000f), view.getCropRect(), 0.5f)
        // the picture is scaled to cover the square: its middle half is inside the frame
        assertRect(RectF(0.25f, 0f, 0.75f, 1f), view.getCropRatioRect(), 0.01f)
    }

    @Test
    fun chosenRatioRefitsTheFrame() {
        val view = cropView()
        var reported: AspectRatioEnum? = null
        view.setMTCropChangeListener(object : crop.callback.CropViewListener {
            override fun onAspectRatioChanged(selectedRatio: AspectRatioEnum, ratioScale: Float) { reported = selectedRatio }
            override fun onCropEnded() {}
            override fun onCropRectChanged(previousLeft: Float, previousTop: Float, newLeft: Float, newTop: Float) {}
            override fun onCropRectMoved(previousLeft: Float, previousTop: Float, newLeft: Float, newTop: Float) {}
            override fun onCropRectResized(oldWidth: Float, oldHeight: Float, newWidth: Float, newHeight: Float) {}
            override fun onCropStarted() {}
            override fun onGridVisibilityChanged(isVisible: Boolean) {}
        })
        view.setAspectRatio(AspectRatioEnum.RATIO_16_9, isAnimation = false, isFreeStyle = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AspectRatioEnum.RATIO_16_9, reported)
        assertRect(RectF(0f, 218.75f, 1000f, 781.25f), view.getCropRect(), 0.5f)
        val ratio = view.getCropRatioRect()!!
        assertEquals(16f / 9f, ratio.width() * view.getImageRect().width() / (ratio.height() * view.getImageRect().height()), 0.01f)
    }

    @Test
    fun draggedCornerInFreeModeMovesTheFrame() {
        val view = cropView()
        view.setAspectRatio(AspectRatioEnum.FREEDOM, isAnimation = false, isFreeStyle = true)
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 102f, 52f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 202f, 102f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 202f, 102f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        val crop = view.getCropRect()!!
        assertRect(RectF(200f, 100f, 1000f, 1000f), crop, 0.5f)
        val ratio = view.getCropRatioRect()!!
        // the picture is refitted under the new frame (to within 1%: the refit rounds at the frame's edge)
        assertTrue("the frame stays on the picture: $ratio", ratio.left >= -0.01f && ratio.top >= -0.01f && ratio.right <= 1.01f && ratio.bottom <= 1.01f)
        // the frame keeps its shape on the picture: 800x900 px of view
        val image = view.getImageRect()
        assertEquals(800f / 900f, ratio.width() * image.width() / (ratio.height() * image.height()), 0.01f)
    }

    @Test
    fun aFrameInsideThePictureIsKeptAsItIs() {
        val crop = RectF(500f, 200f, 1500f, 800f)
        assertSame(crop, CropGeometry.fitCropRect(floatArrayOf(0f, 0f, 2000f, 0f, 2000f, 1000f, 0f, 1000f), crop))
    }
}
