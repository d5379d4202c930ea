package com.talralor.genme.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talralor.genme.framework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A round-clip layout rounds each corner by its own radius and leaves a corner of radius zero square. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundClipConstraintLayoutTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onlyTheBottomRightCornerWithARadiusIsRounded() {
        val app = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.right_bottom_radius, "40px").build()
        val layout = RoundClipConstraintLayout(app, attrs)
        layout.addView(View(app).apply { setBackgroundColor(Color.RED) }, ConstraintLayout.LayoutParams(100, 100))
        val exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        layout.measure(exactly, exactly)
        layout.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bitmap))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(99, 99))
        assertEquals(Color.RED, bitmap.getPixel(0, 99))
    }
}
