package com.talralor.genme.callerix.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import backend.BackendServer
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.bean.UploadImgBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.AppBackend
import testing.ShadowMTIKAiEngineManager
import testing.ShadowNativeLibraryLoader
import java.io.File

/** Social photo analysis: a picked photo is uploaded and analysed by the server; the result is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowNativeLibraryLoader::class, ShadowMTIKAiEngineManager::class])
class PhotoAnalysisHomeViewModelTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun analyse(viewModel: PhotoAnalysisHomeViewModel, color: Int) {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "selfie$color.jpg")
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        viewModel.uploadPic(UploadImgBean(originImgPath = photo.path))
        waitFor { viewModel.analysisResult.value != null }
    }

    @Test
    fun uploadedPhotoIsAnalysed() {
        val viewModel = PhotoAnalysisHomeViewModel()
        analyse(viewModel, Color.RED)
        val result = viewModel.analysisResult.value
        assertNotNull("no analysis (error ${viewModel.errorCode.value})", result)
        assertNotNull(result!!.analysisResult?.totalScore)
        val uploaded = server.stored("/aigc/upload").size
        assertEquals(1, uploaded)
        assertNotNull(server.stored("/service/social_analysis.json").single()["image_url"])
    }

    @Test
    fun aFailedUploadEndsTheLoading() {
        server.route("/aigc/upload") { BackendServer.Reply(500, "text/plain", ByteArray(0)) }
        val viewModel = PhotoAnalysisHomeViewModel()
        viewModel.analysisLoadingState.value = true // as checkBeforeUpload leaves it for the upload
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "failed.jpg")
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        viewModel.uploadPic(UploadImgBean(originImgPath = photo.path))
        waitFor { viewModel.errorCode.value == 10008 }
        ShadowLooper.idleMainLooper()
        assertEquals(false, viewModel.analysisLoadingState.value)
    }
}
