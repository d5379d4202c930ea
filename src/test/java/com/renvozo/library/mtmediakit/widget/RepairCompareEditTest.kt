package com.renvozo.library.mtmediakit.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The before/after compare's split line over the picture in the player's wrap view. */
@RunWith(RobolectricTestRunner::class)
class RepairCompareEditTest {
    @Test
    fun theSplitLineKeepsItsPlaceInThePictureWhileThePictureIsDragged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wrap = RepairCompareWrapView(activity).apply {
            config = RepairCompareWrapView.RepairConfig().apply { setMediaWidth(1000); setMediaHeight(500) }
            listener = object : RepairCompareWrapView.OnTransformListener {
                override fun onTransform(action: GestureAction?, scale: Float, transX: Float, transY: Float) {}
            }
        }
        val compare = RepairCompareView(activity)
        compare.applyConfig(RepairCompareEdit.EditConfig().apply { buttonBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888) })
        wrap.addView(compare, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.setContentView(wrap)
        wrap.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        wrap.layout(0, 0, 1000, 1000)
        val edit = RepairCompareEdit.createInstance()

        // The line starts in the middle of the picture, which fills the width.
        RepairCompareEdit.dispatchGesture(edit, GestureAction.Begin, wrap, compare)
        // The picture is dragged 200 px right: its visible part now spans 200..1000.
        wrap.matrixArray[Matrix.MTRANS_X] = 200f
        wrap.refreshLayout(false)
        RepairCompareEdit.dispatchGesture(edit, GestureAction.MOVE, wrap, compare)

        assertEquals(0.6f, compare.config!!.lineXRatio, 0.001f)
    }

    @Test
    fun theButtonFollowsADragDownWhenNoLimitRectIsSet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val compare = RepairCompareView(activity)
        compare.applyConfig(RepairCompareEdit.EditConfig().apply { buttonBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888) })
        activity.setContentView(compare)
        compare.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        compare.layout(0, 0, 1000, 1000)

        // The button starts in the middle; it is pressed and dragged 200 px down.
        val time = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 700f, MotionEvent.ACTION_UP to 700f)) {
            compare.onTouchEvent(MotionEvent.obtain(time, time, action, 500f, y, 0))
        }

        assertEquals(0.7f, compare.config!!.buttonYRatio, 0.001f)
    }
}
