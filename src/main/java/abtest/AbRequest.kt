/*
 * Contract for an A/B request: build the OkHttp request, decode its response, and check readiness
 * beforehand.
 */
package abtest

import android.content.Context
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

interface AbRequest {
    fun createRequest(useOnlineUrl: Boolean): Request?

    @Throws(IOException::class)
    fun parseResponse(response: Response?): ResponseCallback.AbResponse
    fun isAvailable(context: Context?): Boolean
}
