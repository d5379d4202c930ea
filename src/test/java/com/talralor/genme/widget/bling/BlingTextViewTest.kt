package com.talralor.genme.widget.bling

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.talralor.genme.framework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A bubble text draws its rounded, gradient-filled body, with or without its arrow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlingTextViewTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBubbleWithoutItsArrowStillShowsItsBody() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.app_enable_trangle, "false").build()
        val bubble = BlingTextView(RuntimeEnvironment.getApplication(), attrs)
        bubble.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bubble.layout(0, 0, 200, 60)
        val bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)
        bubble.draw(Canvas(bitmap))
        assertEquals(255, Color.alpha(bitmap.getPixel(100, 20)))
    }
}
