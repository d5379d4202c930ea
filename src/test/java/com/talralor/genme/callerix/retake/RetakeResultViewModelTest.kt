package com.talralor.genme.callerix.retake

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import backend.BackendServer
import testing.AppBackend
import com.renvozo.library.application.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Retake: without a right to spend, nothing is uploaded or inferred (the whole retake runs in CalleRixEntryTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RetakeResultViewModelTest {
    private lateinit var server: BackendServer
    private lateinit var viewModel: RetakeResultViewModel

    @Before
    fun setUp() {
        server = AppBackend.start()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "retake.jpg")
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        viewModel = RetakeResultViewModel()
        viewModel.resultPathLive.value = photo.path
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutRightsTheRetakeEnds() {
        viewModel.startTask()
        waitFor { viewModel.errorCode.value != null }
        assertEquals(10015, viewModel.errorCode.value)
        assertEquals(0, server.stored("/act/retake/inference.json").size)
    }

    @Test
    fun aFailedPermissionRequestEndsTheLoading() {
        server.route("/act/retake/acquire_permission.json") { BackendServer.Reply(500, "text/plain", ByteArray(0)) }
        viewModel.startTask()
        waitFor { viewModel._defUI.showLoading.value == false }
        assertEquals(false, viewModel._defUI.showLoading.value)
    }
}
