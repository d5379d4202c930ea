package com.talralor.genme.edit.fragment

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.aldatro.helper.MediaKitHelper
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import com.talralor.genme.edit.R
import com.talralor.genme.widget.video.VideoContainerLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.ShadowMTMVCore

/** The eraser's smear on the editor's photo clip: a stroke on the clip becomes the mask, with its points on the clip's canvas; one begun off the clip is refused; two fingers pan the photo with its overlay. */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
    shadows = [ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class]
)
class EraserSmearTest {
    @get:Rule val tmp = TemporaryFolder()

    class Host : BaseMediaKitActivity()

    @After
    fun tearDown() = MediaKitHelper.destroyMediaKit(needShutDown = true)

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun stroke(view: View, fromX: Float, toX: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y)
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y)
        touch(view, MotionEvent.ACTION_MOVE, toX, y)
        touch(view, MotionEvent.ACTION_UP, toX, y)
        ShadowLooper.idleMainLooper()
    }

    /** A two-finger event with both fingers at height y. */
    private fun touch2(view: View, action: Int, x0: Float, x1: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = arrayOf(x0, x1).map { px -> MotionEvent.PointerCoords().apply { x = px; this.y = y } }.toTypedArray()
        val event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** The eraser opened on a 64x48 photo clip shown at half size; its container laid out at 400x500. */
    private fun openEraser(): Pair<EditEraserFragment, VideoContainerLayout> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        MediaKitHelper.attach(host, false)
        MediaKitHelper.initEditor(host, host, null, needInitMediaKit = false)
        val photo = File(tmp.root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val clip = MTPhotoClip().apply { path = photo.path }
        MediaKitHelper.getEditor()!!.setupClipsAndPlay(arrayListOf(MTMediaClip(clip)), false)
        // The clip shows at half size in the middle of the 4:3 canvas.
        clip.setScale(0.5f, 0.5f)

        val fragment = EditEraserFragment.newInstance(null)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        val container = fragment.requireView().findViewById<View>(R.id.layerView).parent as VideoContainerLayout
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 400, 500)
        return fragment to container
    }

    @Test
    fun smearOnTheClipBecomesTheMaskAndOneBegunOffTheClipIsRefused() {
        val (fragment, container) = openEraser()
        val helper = fragment.smearHelper!!

        // The canvas fits the 400x500 view as 400x300, 100 from the top; the clip spans x 100..300, y 175..325.
        stroke(container, 200f, 280f, 250f)
        val mask = helper.getMaskData()
        assertNotNull(mask)
        assertEquals(0.5f, mask!!.pathPoints.first().x, 0.001f)
        assertEquals(0.5f, mask.pathPoints.first().y, 0.001f)
        assertEquals(0.7f, mask.pathPoints.last().x, 0.001f)

        // x 360 is on the canvas but right of the clip: the stroke does not start.
        stroke(container, 360f, 380f, 250f)
        assertSame(mask, helper.getMaskData())
    }

    @Test
    fun twoFingersPanThePhotoAndItsOverlayByTheFingersMove() {
        val (fragment, container) = openEraser()
        val photo = fragment.requireView().findViewById<View>(R.id.eraser_preview_img)
        val overlay = fragment.requireView().findViewById<View>(R.id.eraser_img_origin)
        val (x0, y0) = photo.translationX to photo.translationY

        touch(container, MotionEvent.ACTION_DOWN, 150f, 250f)
        touch2(container, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f, 250f, 250f)
        touch2(container, MotionEvent.ACTION_MOVE, 170f, 270f, 262f) // both fingers 20 right, 12 down

        assertEquals(x0 + 20f, photo.translationX, 0.01f)
        assertEquals(y0 + 12f, photo.translationY, 0.01f)
        assertEquals(photo.translationX, overlay.translationX, 0.01f)
        assertEquals(photo.translationY, overlay.translationY, 0.01f)
    }
}
