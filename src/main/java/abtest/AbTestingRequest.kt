/*
 * Builds the encrypted A/B testing request and wraps its reply. createRequest calls
 * buildRequestBody, which collects device and account identifiers into JSON, AES-encrypts them
 * with the SDK key and the per-instance IV, and puts a binary header in front; any failure there
 * yields null and no request. parseResponse returns that same IV with the reply body. isAvailable
 * checks the key formats first, then the AbTesting flag and network availability.
 */
package abtest

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import account.user.UserInfo
import agent.Teemo
import analytics3.BaseConfig
import app.device.AppInfo
import app.device.Base64Util
import app.device.RandomBytes
import app.predefined.AppConfig
import crypto.AesCrypto
import net.MediaTypes
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import teemo.TeemoCore
import teemo.report.AbLog
import java.io.IOException
import java.nio.charset.Charset

internal class AbTestingRequest(private val appKey: String, private val abSdkAesKey: String, private val keyVersion: Byte) :
    AbRequest {
    /**
     * Created once per instance, so every request and every parsed reply from one instance share
     * this IV.
     */
    private val mAesIv = Base64Util.encodeBytes(RandomBytes.generate(32))

    override fun createRequest(useOnlineUrl: Boolean): Request? {
        val requestContent: ByteArray? = buildRequestBody()
        if (requestContent == null || requestContent.isEmpty()) {
            AbLog.error(AB_T, "ABTesting requestContent=null")
            return null
        }
        val url: String =
            if (useOnlineUrl) BaseConfig.getConfig().abTestingUrlOnline else BaseConfig.getConfig().abTestingUrl
        AbLog.debug(AB_T, "requestABTestingCode url=$url")
        return Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaTypes.BINARY, requestContent))
            .build()
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response?): ResponseCallback.AbResponse {
        return if (response != null) {
            val body: ByteArray? = response.body?.bytes()
            // The IV that encrypted the request travels with the reply; a null response instead
            // gets code -1, an empty body and the default empty IV.
            ResponseCallback.AbResponse(response.code, body ?: ByteArray(0), mAesIv)
        } else ResponseCallback.AbResponse(-1, ByteArray(0))
    }

    override fun isAvailable(context: Context?): Boolean {
        var err: String? = null
        // Checks run in order and only the first failing one is logged: a 16-character app key,
        // then a 32-character AES key, then a key version of at least 1.
        if (TextUtils.isEmpty(appKey) || appKey.length != 16) {
            err = "ABTesting appKey is invalid"
        } else if (TextUtils.isEmpty(abSdkAesKey) || abSdkAesKey.length != 32) {
            err = "ABTesting encryptKey is invalid"
        } else if (keyVersion < 1) {
            err = "ABTesting appKeyVersion input error"
        }
        if (err != null) {
            AbLog.warn(AB_T, err)
            return false
        }
        return AppConfig.isAbTestingEnabled && NetworkUtils.isNetworkAvailable(context)
    }

    private fun buildRequestBody(): ByteArray? {
        var result: ByteArray? = null
        try {
            val teemoContext = TeemoCore.getInstance()
            val map: MutableMap<String?, String?> = HashMap()
            val gid: String? = Teemo.getGid()
            val isGidValid = !TextUtils.isEmpty(gid)
            if (isGidValid) {
                map[KEY_GID] = gid
            }
            val uid: String? = UserInfo.getUid()
            if (!TextUtils.isEmpty(uid)) {
                map[KEY_MEITU_ACCOUNT] = uid
            }
            // The Android id is used only when the returned array has more than one element and
            // its first is non-empty; if it is unusable and gid is also empty, the thrown
            // exception is caught below and the method returns null.
            val handledAndroidId = UserInfo.handleAndroidId(teemoContext)
            if (handledAndroidId.size > 1 && !TextUtils.isEmpty(
                    handledAndroidId[0]
                )
            ) {
                map[KEY_IMEI] = handledAndroidId[0]
            } else if (!isGidValid) {
                throw NullPointerException("android id=$handledAndroidId or g=$gid")
            }
            // p_type comes from the shared extraParams set through putExtraParam, and defaults to
            // "0".
            val pType: String? = extraParams[KEY_P_TYPE]
            map[KEY_P_TYPE] = pType ?: "0"
            map[KEY_VERSION_APP] = AppInfo.getVersionName(teemoContext.context)
            val json: String = JSONObject(map).toString()
            AbLog.debug(AB_T, json)

            val aesKey: ByteArray? = PacketCodec.toBytes(abSdkAesKey)
            val encryptBody: ByteArray? = AesCrypto.encrypt(aesKey, json.toByteArray(Charset.forName("utf-8")), mAesIv)
            encryptBody ?: return null

            // size of the header that precedes the encrypted body
            val abtBeforeAppEncryptedBodyLength = 30
            // The declared length covers the header plus the ciphertext; for example, a 48-byte
            // encrypted body gives len 78.
            val len: Int = encryptBody.size + abtBeforeAppEncryptedBodyLength
            // Packet order: the byte 5, the encoded length, the app key bytes, the key version
            // byte, the IV, then the ciphertext.
            result = PacketCodec.concat(
                byteArrayOf(5),
                PacketCodec.encodeLength(len, true),
                PacketCodec.toBytes(appKey),
                byteArrayOf(keyVersion),
                mAesIv,
                encryptBody
            )
        } catch (e: Exception) {
            AbLog.error(AB_T, e.toString())
        }
        return result
    }

    companion object {
        private const val AB_T = "ABTestingRequest"
        const val KEY_GID = "gid"
        private const val KEY_MEITU_ACCOUNT = "meitu_account"
        private const val KEY_IMEI = "imei"
        private const val KEY_P_TYPE = "p_type"
        private const val KEY_VERSION_APP = "app_version"
        /**
         * Lives in the companion object, so every instance shares it and a value set once applies
         * to all later requests.
         */
        private val extraParams: ArrayMap<String, String> =
            ArrayMap<String, String>(2)

        @JvmStatic
        fun putExtraParam(key: String, value: String) {
            extraParams[key] = value
        }
    }
}
