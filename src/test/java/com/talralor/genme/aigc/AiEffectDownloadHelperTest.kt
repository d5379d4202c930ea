package com.talralor.genme.aigc

import com.renvozo.library.application.BaseApplication
import com.talralor.genme.init.MtAigcSetupJob
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Cache cleanup: each start drops the last run's downloaded effect results, the transcodes stay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AiEffectDownloadHelperTest {
    @Test
    fun startDropsTheLastRunsDownloads() {
        val downloaded = File(AiEffectDownloadHelper.downloadDir, "result.png")
        val transcoded = File(AiEffectDownloadHelper.transcodeDir, "source.png")
        for (file in listOf(downloaded, transcoded)) {
            file.parentFile!!.mkdirs()
            file.writeText("pixels")
        }
        val app = RuntimeEnvironment.getApplication()
        MtAigcSetupJob(app).start(true, app.packageName)
        val end = System.currentTimeMillis() + 5_000
        while (downloaded.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertFalse(downloaded.exists())
        assertTrue(transcoded.exists())
    }
}
