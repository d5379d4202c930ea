package com.talralor.genme.callerix.retake

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import backend.BackendServer
import backend.CalleRixRoutes
import com.talralor.genme.baseapp.base.BaseActivity
import org.robolectric.util.ReflectionHelpers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.R
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.talralor.genme.edit.helper.MTImageKitInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppBackend
import java.io.File
import java.util.concurrent.TimeUnit

/** Retake portrait carousel: a finished retake's results are listed; the one picked (a thumbnail's tap, a swipe on the picture) is saved and reported read, or retaken (create again) to its result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RetakePortraitFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
        AppConfigStore.createRetakeData = ""
        ReflectionHelpers.setStaticField(BaseActivity.ClickThrottle::class.java, "lastClickTime", 0L) // an earlier test's tap, at the same clock time
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun result(index: Int, color: Int) = JsonObject().apply {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "portrait$index.jpg")
        val bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        addProperty("url", photo.path)
        addProperty("index", index.toString())
        addProperty("task_id", "retake-5")
    }

    /** Runs the main looper (the requests answer on other threads) until done, 15 s at most. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The retake screen on a finished task's three results, the third picked. */
    private fun portraitWithThirdPicked(): Pair<RetakeHomeActivity, View> {
        val task = JsonObject().apply {
            addProperty("id", "retake-5"); addProperty("name", "smile"); addProperty("status", 2)
            addProperty("result_num", 3); addProperty("material_id", "m1")
            add("result_images", JsonArray().apply { listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, c -> add(result(i, c)) } })
        }
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(from.application).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        MTImageKitInitializer.setInitialized(true) // the image kit's native set-up has no JVM form
        RetakeHomeActivity.start(from, resultJson = task.toString(), taskId = "retake-5", index = "0", from = "FROM_AI_AI_PHOTO_RESULT")
        val screen = Robolectric.buildActivity(RetakeHomeActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val portrait = screen.supportFragmentManager.findFragmentByTag("RetakePortraitFragment")!!.requireView()
        val list = portrait.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 300)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        return screen to portrait
    }

    @Test
    fun pickedPortraitIsSavedAndReportedRead() {
        val (screen, portrait) = portraitWithThirdPicked()
        portrait.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        portrait.layout(0, 0, 720, 1280)
        assertTrue("the picked result fills the room", portrait.findViewById<View>(R.id.iv_primary).height * 2 > portrait.findViewById<View>(R.id.content_container).height)
        portrait.findViewById<View>(R.id.btn_action).performClick()

        // the save dialog and the read report come from two requests: wait for both
        idleUntil { screen.supportFragmentManager.findFragmentByTag("EditSaveDialog") != null && server.stored("/act/retake/read_task.json").isNotEmpty() }
        assertNotNull("the save dialog never showed", screen.supportFragmentManager.findFragmentByTag("EditSaveDialog"))
        assertEquals("2", ViewModelProvider(screen)[RetakeResultViewModel::class.java].resultIndex)
        assertEquals("retake-5", server.stored("/act/retake/read_task.json").single()["task_id_str"])
    }

    @Test
    fun createAgainRetakesThePickedResultToItsResult() {
        CalleRixRoutes.grantRetakes(server, 1) // the stand-in sells none
        val (screen, portrait) = portraitWithThirdPicked()
        portrait.findViewById<View>(R.id.btn_create_again).performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("RetakeResultFragment")?.view?.findViewById<View>(R.id.iv_result)?.visibility == View.VISIBLE }
        assertEquals("the picked result was retaken", File(RuntimeEnvironment.getApplication().cacheDir, "portrait2.jpg").path,
            ViewModelProvider(screen)[RetakeResultViewModel::class.java].currentResultPath)
        assertEquals(1, server.stored("/act/retake/inference.json").size)
        assertEquals(View.VISIBLE, screen.supportFragmentManager.findFragmentByTag("RetakeResultFragment")!!.requireView().findViewById<View>(R.id.iv_result).visibility)
    }

    /** A finger across the picture from x [from] to [to]; then the cross-fade runs and the result it fades to loads. */
    private fun swipe(portrait: View, from: Float, to: Float) {
        val picture = portrait.findViewById<View>(R.id.iv_swipe)
        val time = SystemClock.uptimeMillis()
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 300f, 0))
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 300f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        idleUntil { shownImage(portrait)?.drawable != null }
    }

    private fun shownImage(portrait: View) = listOf(R.id.iv_primary, R.id.iv_secondary)
        .map { portrait.findViewById<ImageView>(it) }.singleOrNull { it.isShown && it.alpha == 1f }

    /** The result the picture shows: the file its image view's load (Glide's request on the view) was made from. */
    private fun shownResult(portrait: View) =
        Regex("portrait(\\d)\\.jpg").find(DrawableImageViewTarget(shownImage(portrait)!!).request.toString())?.groupValues?.get(1)?.toInt()

    @Test
    fun swipesGoOnFromTheTappedResultBothWaysAndSaveStoresTheOneShown() {
        val (screen, portrait) = portraitWithThirdPicked()
        portrait.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        portrait.layout(0, 0, 720, 1280)
        swipe(portrait, 100f, 500f) // back from the tapped third
        assertEquals(1, shownResult(portrait))
        swipe(portrait, 100f, 500f)
        assertEquals(0, shownResult(portrait))
        swipe(portrait, 500f, 100f) // and on again
        assertEquals(1, shownResult(portrait))
        portrait.findViewById<View>(R.id.btn_action).performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("EditSaveDialog") != null }
        assertEquals("the result on screen was saved", "1", ViewModelProvider(screen)[RetakeResultViewModel::class.java].resultIndex)
    }
}
