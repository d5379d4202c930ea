/*
 * Process-wide holder for pay-window state: per-key window configs, counts and callbacks, a
 * loading flag, a key queue and the current key. Callers can read the fields, but only this object
 * can replace them. The maps' contents can still change through the getters.
 */
package app.subscription

import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object SubscriptionStore {
    val defaultConfig: MTSubWindowConfig?
        /**
         * 始终返回 null
         */
        get() = null
    /**
     * Despite the nullable types, ConcurrentHashMap rejects a null key or value with
     * NullPointerException.
     */
    var windowConfigs: ConcurrentHashMap<String?, MTSubWindowConfigForServe?> =
        ConcurrentHashMap<String?,MTSubWindowConfigForServe?>(8)
        private set
    var counts: ConcurrentHashMap<String?, Int?> = ConcurrentHashMap<String?, Int?>(8)
        private set
    var xmlListeners: ConcurrentHashMap<String?, MTSubXml.PayWindowCallback?> = ConcurrentHashMap< String?, MTSubXml.PayWindowCallback?>(8)
        private set
    var loading: AtomicBoolean = AtomicBoolean(false)
        private set
    var isInitialized: Boolean = false
        private set
    private var ready: AtomicBoolean = AtomicBoolean(false)
    var pendingKeys: LinkedHashSet<String?> = LinkedHashSet<String?>()
        private set
    var currentKey: String = ""
        private set

    /** Called once a window config has been read: the store counts as set up from then on. */
    fun onConfigRead() {
        // No code here sets these flags back to false.
        ready.set(true)
        isInitialized = true
    }
}
