package testing

import backend.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in for a test. The app's package gets a version name first, as an
 * installed build has (the manifest holds none), since every request carries it.
 */
object AppBackend {
    @JvmStatic
    fun start(): BackendServer {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        return BackendServer.start()
    }
}
