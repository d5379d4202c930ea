package starter

import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvozo.library.analytics.gid.GidConstants
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.datafinder.FakerGidProvider
import com.renvozo.library.datafinder.SessionReceiver

/**
 * Starts the data finder once the analytics SDK is set up: its GID source follows the GID
 * change broadcasts and its session receiver the session broadcasts.
 */
object SdkStarter {
    private var started = false

    @JvmStatic
    fun start() {
        if (started) return
        started = true
        val manager = LocalBroadcastManager.getInstance(BaseApplication.getApplication())
        manager.registerReceiver(FakerGidProvider, IntentFilter().apply {
            addAction(GidConstants.changedAction)
            addAction(GidConstants.legacyChangedEvent)
        })
        val sessionReceiver = SessionReceiver()
        manager.registerReceiver(sessionReceiver, IntentFilter().apply {
            addAction(sessionReceiver.sessionStartAction)
            addAction(sessionReceiver.sessionEndAction)
        })
    }
}
