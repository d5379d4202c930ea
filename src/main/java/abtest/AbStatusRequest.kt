/*
 * Builds an A/B status query whose POST body is the app key converted by PacketCodec, and turns
 * the reply into an AbResponse holding the status code and raw body bytes. isAvailable gates the
 * request on the TeemoCore instance, its NETWORK switch and a 16-character app key. createRequest
 * returns null when the key converts to nothing, so callers must handle a null request.
 */
package abtest

import android.content.Context
import android.text.TextUtils
import analytics3.BaseConfig
import com.renvozo.library.analytics.base.content.Switcher
import net.MediaTypes
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import teemo.TeemoCore
import teemo.report.AbLog
import java.io.IOException

internal class AbStatusRequest(private val appKey: String) : AbRequest {
    override fun createRequest(useOnlineUrl: Boolean): Request? {
        // A null or empty conversion yields no request at all, rather than a POST with an empty
        // body.
        val requestContent: ByteArray? = PacketCodec.toBytes(appKey)
        if (requestContent == null || requestContent.isEmpty()) {
            AbLog.error(TAG, "ABT status requestContent=null")
            return null
        }
        val url: String =
            if (useOnlineUrl) BaseConfig.getConfig().abStatusUrlOnline else BaseConfig.getConfig().abStatusUrl
        AbLog.debug(TAG, "ABT status url=$url")
        return Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaTypes.BINARY, requestContent))
            .build()
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response?): ResponseCallback.AbResponse {
        // A null response becomes code -1 with an empty body, and a missing body becomes an empty
        // array, so bodyBytes is never null.
        return if (response != null) ResponseCallback.AbResponse(
            response.code,
            response.body?.bytes() ?: ByteArray(0)
        ) else ResponseCallback.AbResponse(-1, ByteArray(0))
    }

    override fun isAvailable(context: Context?): Boolean {
        val teemoContext = TeemoCore.getInstance() ?: run {
            AbLog.warn(TAG, "ABTesting teemoContext=null")
            return false
        }
        if (teemoContext.isNetworkEnabled) {
            return false
        }
        if (!teemoContext.isSwitchEnabled(Switcher.NETWORK)) {
            AbLog.warn(TAG, "ABTesting cancelled refreshing since current NETWORK switcher is Off")
            return false
        }
        if (TextUtils.isEmpty(appKey) || appKey.length != 16) {
            AbLog.warn(TAG, "ABTesting appKey is invalid")
            return false
        }
        return true
    }

    companion object {
        private val TAG = AbStatusRequest::class.java.simpleName
    }
}
