/*
 * Builds one shared, lazily created OkHttpClient and gives it to the Retrofit instances for the
 * API and feedback base URLs, so both share its interceptors, event listener and timeouts.
 * Interceptors run in the order they are added: common params, then signature unless
 * AppConfigHelper.isNetStateB is set, then BackendHost, then body logging in test environments.
 * Network-type changes reported by the client's event listener are passed on to every callback
 * registered through addCallback. A separate client answers requests from app assets through
 * MockInterceptor and assetOpener.
 */
package com.talralor.genme.net

import com.renvozo.library.application.BaseApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.LogUtils
import com.talralor.genme.utils.network.NetworkTypeCallback
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import mock.MockInterceptor
import asset.AssetSource
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Retrofit 常用配置入口。
 */
object CommonRetrofit {
    private const val TAG_HTTP = "HttpUtil"
    private const val TEST_BASE_HOST = "https://preapi-activity.example"
    /**
     * A copy-on-write list lets the listener iterate on network threads while callbacks are added
     * or removed elsewhere, without ConcurrentModificationException. Duplicates are allowed, so a
     * callback added twice is notified twice.
     */
    private val callbacks = CopyOnWriteArrayList<NetworkTypeCallback>()

    /**
     * The config flags below are read only once, when the client is first used. Later changes to
     * isNetStateB or the test environment do not affect the built client.
     */
    private val okClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(CommonParamsInterceptor())
            if (!AppConfigHelper.isNetStateB) {
                addInterceptor(SignatureInterceptor())
            }
            addInterceptor(BackendHost)
            if (AppConfigHelper.isTestEnvironment()) {
                // Added last, the logger sees each request after the earlier interceptors have
                // changed it.
                addInterceptor(HttpLoggingInterceptor { message ->
                    LogUtils.logLong(TAG_HTTP, message)
                }.apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }
            eventListener(NetworkErrorListener { networkType ->
                callbacks.forEach { it.onNetworkTypeChanged(networkType) }
            })
            // Connect and read timeouts are each 60 seconds.
            connectTimeout(60000, TimeUnit.MILLISECONDS)
            readTimeout(60000, TimeUnit.MILLISECONDS)
        }.build()
    }

    // 服务端 Retrofit 默认实例。
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiEnvironment.apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()
    }

    // Feedback 服务端 Retrofit 默认实例。
    val feedBackRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiEnvironment.feedbackBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()
    }

    private val testRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(TEST_BASE_HOST)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()
    }

    fun addCallback(callback: NetworkTypeCallback) {
        callbacks.add(callback)
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    fun removeCallback(callback: NetworkTypeCallback) {
        // Removes only the first equal entry, so a callback added twice must be removed twice.
        callbacks.remove(callback)
    }

    private val mockOkClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(MockInterceptor(assetOpener, 5))
        }.build()
    }

    // Mock Retrofit 默认实例。
    private val mockRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://example.com")
            .client(mockOkClient)
            .build()
    }

    val assetOpener: AssetSource =
        AssetSource { pathName -> openAsset(pathName) }

    /**
     * An IOException, such as a missing asset, is printed and turned into null rather than thrown,
     * so callers must handle a null stream.
     */
    private fun openAsset(pathName: String): InputStream? {
        return try {
            BaseApplication.getApplication().assets.open(pathName)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
