package agent

import android.app.Activity
import android.app.Application
import android.os.Looper
import backend.BackendServer
import com.renvozo.library.application.BaseApplication
import event.AnalyticsEvent
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Events are recorded and, when the app leaves the foreground, uploaded in one batch to the analytics server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeemoUploadTest {
    private val server = BackendServer.start()

    @Before
    fun newProcess() = testing.TeemoProcess.reset()

    @After
    fun stop() = server.stop()

    @Test
    fun eventsAreUploadedInABatchWhenTheAppGoesToBackground() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        Teemo.builder(app).enableAllPrivacyControls().init()
        // the SDK sets itself up on its own thread; the app's first screen opens well after (in a warm JVM a screen
        // could open first, and its foreground switch found no listener yet)
        val ready = System.currentTimeMillis() + 10_000
        while (teemo.TeemoCore.getInstance()?.initializer?.isStarted != true && System.currentTimeMillis() < ready) Thread.sleep(10)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        Teemo.trackEventByName("photo_saved", AnalyticsEvent.EventParam("from", "editor"))

        screen.pause().stop()
        val until = System.currentTimeMillis() + 10_000
        while (server.stored("/events/upload").none { it["name"] == "photo_saved" } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val uploaded = server.stored("/events/upload")
        val saved = uploaded.first { it["name"] == "photo_saved" }
        assertEquals("{\"from\":\"editor\"}", saved["params"])
        assertTrue(uploaded.map { it["name"] }.toString(), uploaded.any { it["name"] == "app_start" })
    }
}
