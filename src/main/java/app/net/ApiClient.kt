/*
 * Network calls on top of BaseApi: fetch a URL's response as a string, or report an error under a
 * tag.
 */
package app.net

import android.content.pm.PackageManager
import java.io.IOException
import org.json.JSONException

interface ApiClient : BaseApi {
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun requestJson(url: String): String?
    fun reportError(tag: String, message: String, throwable: Exception)
}
