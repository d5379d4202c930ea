package analytics4

import android.os.Looper
import android.provider.Settings
import app.prefs.AppConfigStore
import backend.BackendServer
import com.renvozo.library.analytics.gid.GidManager
import com.renvozo.library.analytics.sdk.db.AnalyticsDatabase
import com.talralor.genme.MtApplication
import com.talralor.genme.init.TeemoJob
import com.talralor.genme.privacy.PrivacyHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Attribution: the start's analytics job puts the install's attribution id, and a first launch, into the params sent with every event batch. */
@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    private val server = BackendServer.start()

    @Before
    fun newProcess() = testing.TeemoProcess.reset()

    @After
    fun stop() = server.stop()

    @Test
    fun theAttributionIdAndTheFirstLaunchGoWithTheEventParams() {
        val app = RuntimeEnvironment.getApplication() as MtApplication
        AppConfigStore.firstAppsFlyer = true

        TeemoJob(app).start(true, app.packageName)
        val until = System.currentTimeMillis() + 10_000
        while (!AnalyticsDatabase.readAll(app).has("appsflyer_id") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val params = AnalyticsDatabase.readAll(app)
        assertEquals(AppsFlyerHelper.appsFlyerId, params.getString("appsflyer_id"))
        assertEquals("1", params.getString("user_first_enter"))
        assertFalse(AppConfigStore.firstAppsFlyer)
    }

    @Test
    fun theStartObtainsAGidFromTheServerAndStoresIt() {
        val app = RuntimeEnvironment.getApplication() as MtApplication
        PrivacyHelper.setAgreed(true) // the gid is asked for only with the user's consent
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c") // as a device has it

        TeemoJob(app).start(true, app.packageName)
        val until = System.currentTimeMillis() + 10_000
        while (GidManager.readGid(app).isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        PrivacyHelper.setAgreed(false)

        val handedOut = server.stored("/gid/update").map { it["gid"] }
        assertEquals(server.requests().toString(), listOf(GidManager.readGid(app)), handedOut)
    }
}
