/*
 * Lazily creates and caches one MPuffClient per isOverseas value, built from the application
 * context. The volatile field is read without a lock first, then checked again under the object's
 * lock before a client is built.
 */
package puff.provider

import android.content.Context
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.MPuffClient

object PuffProvider {

    @Volatile
    private var DEFAULT_PUFF: MPuffClient? = null
    @Volatile
    private var OVERSEAS_PUFF: MPuffClient? = null

    fun getPuff(context: Context, isOverseas: Boolean): MPuffClient {
        val cacheInstance = if (isOverseas) OVERSEAS_PUFF else DEFAULT_PUFF
        if (cacheInstance != null) {
            return cacheInstance
        }
        synchronized(this) {
            val lock = if (isOverseas) OVERSEAS_PUFF else DEFAULT_PUFF
            // This second read catches a client that another thread created between the first
            // check and entering synchronized, so each flag gets only one client.
            if (lock != null) {
                return lock
            }
            val puffConfig = PuffConfig.Builder(context.applicationContext)
                .setOverseas(isOverseas)
                .build()
            val puffClient = MPuffClient.create(puffConfig)
            if (isOverseas) {
                OVERSEAS_PUFF = puffClient
            } else {
                DEFAULT_PUFF = puffClient
            }
            return puffClient
        }
    }
}
