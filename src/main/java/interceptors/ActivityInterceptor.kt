package interceptors

import android.app.Activity
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stops a page's request once its activity is finishing, and tags the request with the app's id.
 */
class ActivityInterceptor(private val activity: Activity, private val appId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (activity.isFinishing) {
            throw IOException("Canceled: the page's activity is finishing")
        }
        return chain.proceed(chain.request().newBuilder().header("App-Id", appId).build())
    }
}
