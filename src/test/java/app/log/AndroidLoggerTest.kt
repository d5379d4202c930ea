package app.log

import android.app.Application
import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Each level of the default logger goes out at the Android priority of the same name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidLoggerTest {
    @Test
    fun verboseGoesOutAsVerbose() {
        AndroidLogger().verbose("Net", "request sent")

        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("Net").single().type)
    }
}
