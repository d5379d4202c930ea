package testing

import backend.BackendServer

/** Starts the backend stand-in for a test; the app's version and channel come from the manifest. */
object AppBackend {
    @JvmStatic
    fun start(): BackendServer = BackendServer.start()
}
