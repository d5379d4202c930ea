package com.talralor.genme.widget.gestureImage

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The album's detail page shows a picture whole and centred in its page, and tells a touch on the
 * picture from one beside it (a release beside it resets the zoom).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GestureImageViewTest {
    private fun page(fixedWidth: Int = -1, fixedHeight: Int = -1): GestureImageView =
        GestureImageView(RuntimeEnvironment.getApplication(), null).apply {
            imageMatrixLayer.setFixedPivot(fixedWidth, fixedHeight)
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 1000)
            setImageBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888))
        }

    private fun GestureImageView.values() = FloatArray(9).also { imageMatrix.getValues(it) }

    private fun at(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)

    @Test
    fun wideImageFillsTheWidthCentredVertically() {
        val view = page()
        val m = view.values()
        assertEquals(0.5f, m[Matrix.MSCALE_X], 1e-4f)
        assertEquals(0f, m[Matrix.MTRANS_X], 1e-3f)
        assertEquals(250f, m[Matrix.MTRANS_Y], 1e-3f)
        assertTrue(view.imageMatrixLayer.isAtOriginalScale)
        assertTrue(view.imageMatrixLayer.containsPoint(at(500f, 500f)))
        assertFalse(view.imageMatrixLayer.containsPoint(at(500f, 100f)))
    }

    @Test
    fun fixedSizeFitsTheImageInsideIt() {
        // the adapter's sizeFixed: the picture fits an area of 500x500, still centred in the page
        val m = page(500, 500).values()
        assertEquals(0.25f, m[Matrix.MSCALE_X], 1e-4f)
        assertEquals(250f, m[Matrix.MTRANS_X], 1e-3f)
        assertEquals(375f, m[Matrix.MTRANS_Y], 1e-3f)
    }
}
