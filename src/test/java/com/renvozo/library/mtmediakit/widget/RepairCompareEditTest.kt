package com.renvozo.library.mtmediakit.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.aldatro.helper.MediaKitHelper
import app.aldatro.helper.MediaKitHelperTest
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.MediaPlayerListener
import testing.ShadowMTMVCore
import java.io.File

/** The before/after compare's split line over the picture in the player's wrap view. */
@RunWith(RobolectricTestRunner::class)
class RepairCompareEditTest {
    @get:Rule val tmp = TemporaryFolder()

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

    @Test
    @Config(
        instrumentedPackages = ["com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"],
        shadows = [ShadowMTMVCore.Loader::class, ShadowMTMVCore.Application::class, ShadowMTMVCore.Track::class, ShadowMTMVCore.Graphics::class]
    )
    fun resettingTheClipsPutsTheNewOriginalInTheEditor() {
        val host = Robolectric.buildActivity(MediaKitHelperTest.Host::class.java).setup().get()
        MediaKitHelper.attach(host, false)
        val container = FrameLayout(host).also { host.setContentView(it) }
        MediaKitHelper.initEditor(host, host, container, needInitMediaKit = false, editorListener = object : MediaPlayerListener() {})
        fun photo(name: String) = MTPhotoClip().apply {
            path = File(tmp.root, name).also { f -> f.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
            width = 64
            height = 48
        }
        val first = photo("a.png")
        MediaKitHelper.getEditor()!!.setupClipsAndPlay(arrayListOf(MTMediaClip(first)), false)
        val config = RepairCompareEdit.EditConfig().apply { buttonBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888) }
        val edit = MediaKitHelper.openCompareEdit(host, first, photo("b.png"), RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW, config)!!

        val original = photo("c.png")
        edit.resetRepairCompareClips(original, photo("d.png"))
        val shown = MediaKitHelper.getEditor()!!.clips[0].defClip.path
        MediaKitHelper.destroyMediaKit(needShutDown = true)
        assertEquals(original.path, shown)
    }
}
