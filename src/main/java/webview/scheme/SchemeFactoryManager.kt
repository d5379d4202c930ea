package webview.scheme

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import app.webview.link.WebViewLinkHandler
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.mtscript.SchemeChecker

object SchemeFactoryManager {

    private fun createHttpHandler(uri: Uri, activity: Activity, view: WebView?): SchemeHandler? {
        return when (uri.scheme) {
            "http", "https" -> WebViewLinkHandler(uri, activity, view)
            else -> null
        }
    }

    private val factories = mutableListOf<SchemeHandlerFactory>()

    fun createHandler(uri: Uri, activity: ComponentActivity, view: WebView?): SchemeHandler? {
        // Both scheme and host are required; a uri missing either gets no handler.
        if (TextUtils.isEmpty(uri.scheme) || TextUtils.isEmpty(uri.host)) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("SchemeFactoryManager", "createHandler uri error = $uri")
            }
            return null
        }
        // Scheme is non-null here because an empty or null scheme returned above.
        val isHoggerUri = SchemeChecker.isHoggerScheme(uri.scheme!!)
        // Non-Hogger schemes never reach the registered factories; only http and https get a
        // handler, anything else returns null.
        if (!isHoggerUri) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("SchemeFactoryManager", "createHandler uri illegal = $uri")
            }
            return createHttpHandler(uri, activity, view)
        }
        var schemeHandler: SchemeHandler? = null
        // Factories are tried in registration order and the first non-null handler wins, so
        // earlier factories take precedence.
        for (factory in factories) {
            val handler = factory.createHandler(uri, activity, view)
            if (handler != null) {
                schemeHandler = handler
                break
            }
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("SchemeFactoryManager", "createHandler schemeHandler = $schemeHandler uri = $uri")
        }
        // Null when no factory claims the uri.
        return schemeHandler
    }

    fun registerFactory(factory: SchemeHandlerFactory) {
        // A factory already present by equals is ignored and keeps its original position in the
        // order.
        if (!factories.contains(factory)) {
            factories.add(factory)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("SchemeFactoryManager", "registerFactory add {$factory}")
            }
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("SchemeFactoryManager", "registerFactory hasAdded {$factory} ")
            }
        }
    }
}
