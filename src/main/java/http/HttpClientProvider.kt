package http

import com.talralor.genme.net.BackendHost
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The HTTP clients of the subscription requests. */
object HttpClientProvider {
    private val sharedClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(BackendHost)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** Longer timeouts, for calls that settle an order or a balance. */
    private val longTimeoutClient: OkHttpClient by lazy {
        sharedClient.newBuilder().readTimeout(30, TimeUnit.SECONDS).build()
    }

    @JvmStatic
    fun getClient(): OkHttpClient = sharedClient

    @JvmStatic
    fun getFalconClient(): OkHttpClient = longTimeoutClient
}
