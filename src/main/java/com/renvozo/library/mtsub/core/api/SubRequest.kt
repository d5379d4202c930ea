package com.renvozo.library.mtsub.core.api

import android.os.Handler
import android.os.Looper
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import config.AppConfig
import okhttp3.Request
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A subscription server request: the subclass gives the parameters (buildParams) and a tag; this
 * adds the common parameters and the user's token, sends the form on a worker thread and hands the
 * parsed "data" to the callback on the main thread.
 */
abstract class SubRequest(val apiPath: String) {
    companion object {
        private val executor: ExecutorService = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())

        var userIdAccessToken: String? = null
        var gid = ""
        var merchantId = 0L
        var uid = ""
        var callbackPrefix = ""
        private var privacyControl = true

        fun setPrivacyControl(enable: Boolean) {
            privacyControl = enable
        }
    }

    /** The request's own parameters; an empty map stops the request with error 10003. */
    protected open fun buildParams(): Map<String, String> = emptyMap()

    /** Names the request in logs and reports. */
    protected open fun getTag(): String = apiPath

    /** Adds the headers every request carries; subclasses add their own after calling this. */
    protected open fun configureBuilder(requestBuilder: Request.Builder) {
        userIdAccessToken?.takeIf { it.isNotEmpty() }?.let { requestBuilder.header("Access-Token", it) }
    }

    private fun baseParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (gid.isNotEmpty()) {
            params["gid"] = gid
        }
        if (privacyControl) {
            AppConfig.getLanguage().takeIf { it.isNotEmpty() }?.let { params["lang"] = it }
            AppConfig.getCountryCode().takeIf { it.isNotEmpty() }?.let { params["country_code"] = it }
        }
        return params
    }

    private val sender = object : BaseFormUrlEncodedRequest(apiPath) {
        override fun getBaseParams(): HashMap<String, String> = baseParams()

        override fun getExtraParams(): Map<String, String> = buildParams()

        override fun signParams(params: Map<String, String>): HashMap<String, String> = HashMap()

        override fun prepareRequest(requestBuilder: Request.Builder) {
            configureBuilder(requestBuilder)
        }

        override fun <T> onRequestSuccess(
            params: HashMap<String, String>, data: T, innerCallback: WeakReference<MTSub.Callback<T>>?,
            callback: MTSub.Callback<T>?, duration: Long, body: String,
        ) {
            mainHandler.post {
                innerCallback?.get()?.onSuccess2(data)
                callback?.onSuccess2(data)
            }
        }

        override fun <T> onRequestError(
            params: HashMap<String, String>, errorCode: String, error: String,
            innerCallback: WeakReference<MTSub.Callback<T>>?, callback: MTSub.Callback<T>?, duration: Long,
        ) {
            mainHandler.post {
                innerCallback?.get()?.onError3(ErrorData(errorCode, error))
                callback?.onError3(ErrorData(errorCode, error))
            }
        }
    }

    /** Posts the form and reports the parsed data. */
    fun <T> execute(callback: MTSub.Callback<T>?, clz: Class<T>) {
        executor.execute { sender.request(null, callback, clz, true, false) }
    }

    /**
     * As execute, on the client kept for calls that change the user's balance or orders; [get]
     * sends the parameters as a GET query instead of a form.
     */
    fun <T> executeCached(callback: MTSub.Callback<T>?, clz: Class<T>, get: Boolean = false) {
        executor.execute { sender.request(null, callback, clz, !get, true) }
    }

    /** Forwards the raw answer of a GET request. */
    fun get(callback: MTSub.AgentCallback) {
        executor.execute { sender.agencyRequest(callback, false) }
    }

    /** Forwards the raw answer of a POST request. */
    fun post(callback: MTSub.AgentCallback) {
        executor.execute { sender.agencyRequest(callback, true) }
    }
}
