package app.log

import android.app.Application
import android.util.Log
import com.talralor.genme.init.ApmLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** An error reaches the app's log printer as an error, at the debug log level too. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaggedLoggerTest {
    @Test
    fun errorIsPrintedAsError() {
        val printer = ApmLog.LogPrinter().apply { setLogLevel(1) }

        TaggedLogger(printer).error("Net", "request failed")

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Net").single().type)
    }
}
