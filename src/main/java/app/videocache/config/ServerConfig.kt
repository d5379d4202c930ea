/*
 * Supplies server tuning values: the backlog comes from the private ServerConfig preferences under
 * BackLogs, defaulting to 8, while chunk and buffer sizes are fixed constants.
 */
package app.videocache.config

import android.content.Context
import android.content.SharedPreferences

object ServerConfig {
    @JvmStatic
    fun getBackLogs(context: Context) = getPrefs(context).getInt("BackLogs", 8)

    @JvmStatic
    fun getChunkSize() = 512000

    @JvmStatic
    fun getBufferSize() = 8192

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "ServerConfig",
            Context.MODE_PRIVATE
        )
    }
}
