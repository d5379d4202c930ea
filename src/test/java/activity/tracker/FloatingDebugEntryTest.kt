package activity.tracker

import android.app.Activity
import android.view.ViewGroup
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.appconfig.TestConfigActivity
import com.talralor.genme.widget.FloatButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Floating debug entry: in a test build every started screen gets a button that opens the config panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FloatingDebugEntryTest {
    /** The channel is read once per process: later tests read the store build's again. */
    @After
    fun storeBuild() = AppConfigHelper.setChannelId("")

    @Test
    fun theButtonOnAStartedScreenOpensTheConfigPanel() {
        AppConfigHelper.setChannelId("special_log_test")
        ActivityTracker().register(BaseApplication.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val button = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FloatButton>().single()
        button.performClick()

        assertEquals(TestConfigActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
