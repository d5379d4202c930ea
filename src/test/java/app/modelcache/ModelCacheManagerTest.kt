package app.modelcache

import android.app.Application
import cleanup.CleanPolicyPrefs
import com.renvozo.mtaimodelsdk.model.MTAIModelResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import util.DownloadEntity

/** A model whose file a cleanup deletes is dropped from the stored map too; the stored model version is known again after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelCacheManagerTest {

    private fun storedKeys(context: Application): Set<String> =
        DownloadEntity(context, "cleanup_test")
            .get<HashMap<String, MTAIModelResult>>("MTModelMap", ModelCacheManager.ModelResultType())?.keys ?: emptySet()

    private fun waitFor(check: () -> Boolean): Boolean {
        repeat(50) { if (check()) return true; Thread.sleep(100) }
        return check()
    }

    @Test
    fun cleanedModelIsGoneFromTheStoredMap() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.filesDir, "face.model").apply { writeText("model") }
        val manager = ModelCacheManager(context, "cleanup_test")
        manager.putModelResult("face", MTAIModelResult().apply { localUrl = file.path })
        manager.markPendingSave()
        manager.persistModelResults()
        assertTrue(waitFor { "face" in storedKeys(context) })

        val prefs = CleanPolicyPrefs.getInstance(context)
        prefs.setMainSwitch(true)
        prefs.setExpireSeconds(0)
        prefs.markUsed("face")
        Thread.sleep(10)
        prefs.deleteExpired(true)

        assertFalse(file.exists())
        assertTrue(waitFor { "face" !in storedKeys(context) })
    }

    @Test
    fun storedModelVersionIsKnownAfterARestart() {
        val context = RuntimeEnvironment.getApplication()
        ModelCacheManager(context, "version_test").setVersionStr("2.0-9.1")

        assertEquals("2.0-9.1", ModelCacheManager(context, "version_test").getVersionStr())
    }
}
