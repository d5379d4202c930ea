package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.edit.widget.BitmapCropper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Crop: the chosen rect, given as fractions of the photo, is cut out; saving needs a writable place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class EditCropViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun cropKeepsTheChosenPartOfThePhoto() {
        val viewModel = EditCropViewModel()
        viewModel.bitmapLiveData.value = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        var called = false
        var cropped: Bitmap? = null
        viewModel.cropImage(RectF(0.25f, 0f, 0.75f, 0.5f)) {
            cropped = it
            called = true
        }
        waitFor { called }

        assertNotNull(cropped)
        assertEquals(100, cropped!!.width)
        assertEquals(50, cropped!!.height)
    }

    @Test
    fun cropHandsItsResultBackOnTheMainThreadForTheScreensViews() {
        val viewModel = EditCropViewModel()
        viewModel.bitmapLiveData.value = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        var onMain: Boolean? = null
        viewModel.cropImage(RectF(0f, 0f, 0.5f, 1f)) { onMain = Looper.myLooper() == Looper.getMainLooper() }
        waitFor { onMain != null }

        assertEquals(true, onMain)
    }

    @Test
    fun savingTheCropReportsWhetherTheFileWasWritten() {
        val photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "crop/out.jpg")

        val (saved, result) = BitmapCropper.cropAndSave(photo, RectF(0f, 0f, 0.5f, 0.5f), target.path)
        assertTrue(saved)
        assertTrue(target.length() > 0)
        assertEquals(40, result!!.width)

        val blocker = File(RuntimeEnvironment.getApplication().cacheDir, "not_a_dir").apply { writeText("x") }
        val (failed, uncropped) = BitmapCropper.cropAndSave(photo, null, File(blocker, "out.jpg").path)
        assertFalse(failed)
        assertSame(photo, uncropped)
    }
}
