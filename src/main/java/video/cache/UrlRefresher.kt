/*
 * Tracks a source URL, its dispatched URL and the real play URL derived from it. refreshUrl asks
 * ApiClient for a new dispatched URL and moves realPlayUrl onto the new host. Both nullable URLs
 * must be set before reportError or refreshUrl runs, because the !! operators throw otherwise.
 */
package video.cache

import android.content.pm.PackageManager
import app.net.ApiClient
import com.renvozo.lib.videocache3.main.CacheLogger
import org.json.JSONException
import java.io.IOException

internal class UrlRefresher(val sourceUrl: String) {

    var dispatchedUrl: String? = null
    var realPlayUrl: String? = null

    /**
     * 上报下载出错
     *
     * @param bridge 实现地址分发的接口
     * @param e 抛出的异常
     */
    fun reportError(bridge: ApiClient, e: Exception) {
        bridge.reportError(sourceUrl, dispatchedUrl!!, e)
    }

    /**
     * 重新分发下载地址，并尝试更换真实播放地址
     **/
    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun refreshUrl(bridge: ApiClient): String? {
        // A null result leaves both URLs unchanged, and the method returns null.
        val newDispatchedUrl = bridge.requestJson(dispatchedUrl!!)
        if (newDispatchedUrl != null) {
            // 用新分发地址的对应片段替换真实播放地址中的旧片段
            val oldSubUrl: String? = java.net.URI(dispatchedUrl!!).host
            val newSubUrl: String? = java.net.URI(newDispatchedUrl).host
            if (oldSubUrl != null && newSubUrl != null) {
                // Replaces every case-sensitive occurrence of the old host, so host "h1" becoming
                // "h2" rewrites "h1" throughout realPlayUrl. If either host is null, realPlayUrl
                // stays as it was, but dispatchedUrl is still updated.
                realPlayUrl = realPlayUrl!!.replace(oldSubUrl, newSubUrl, false)
            }
            dispatchedUrl = newDispatchedUrl
            if (CacheLogger.isEnabled()) {
                CacheLogger.log("refreshUrl dispatchedUrl = $dispatchedUrl realPlayUrl = $realPlayUrl")
            }
            return realPlayUrl
        }
        return null
    }

}
