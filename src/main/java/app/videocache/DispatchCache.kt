/*
 * Persists one dispatch result as a JSON string in private shared preferences and reads it back as
 * a DispatchCdnBean; saving stores the raw string and loading parses it.
 */
package app.videocache

import android.content.Context
import android.text.TextUtils
import com.renvozo.lib.videocache3.bean.DispatchCdnBean
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.main.CacheLogger

object DispatchCache {

    fun loadDispatchResult(context: Context): DispatchCdnBean? {
        try {
            val pre = context.getSharedPreferences("VIDEO_CACHE_DB", Context.MODE_PRIVATE)
            // A missing key yields an empty string, which returns null without parsing; malformed
            // JSON throws, is logged when logging is enabled, and also yields null.
            val dispatchResultJson = pre.getString("dispatch_cache", "")
            if (!TextUtils.isEmpty(dispatchResultJson)) {
                return GsonFactory.getGson()
                    .fromJson(
                        dispatchResultJson,
                        DispatchCdnBean::class.java
                    )
            }
        } catch (e: Exception) {
            if (CacheLogger.config.isEnabled()) CacheLogger.logError("getDispatchResult", e)
        }
        return null
    }

    fun saveDispatchResult(context: Context, dispatchResult: String) {
        val pre = context.getSharedPreferences("VIDEO_CACHE_DB", Context.MODE_PRIVATE)
        val edit = pre.edit()
        edit.putString("dispatch_cache", dispatchResult)
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply()
    }
}
