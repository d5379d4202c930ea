/*
 * Maps a second set of scheme hosts to handlers the same way AppSchemeRouter does. It returns a
 * new handler built from the uri, activity and WebView, or null for an unknown or null host.
 */
package app.scheme2

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.scheme.app.handler.ChooseImageSchemeHandler
import com.talralor.genme.scheme.app.handler.DebugHomeHandler
import com.talralor.genme.scheme.app.handler.EmailSchemeHandler
import com.talralor.genme.scheme.app.handler.PrivacyPolicySchemeHandler
import com.talralor.genme.scheme.app.handler.TermsSchemeHandler
import com.talralor.genme.scheme.app.handler.WebViewSchemeHandler
import webview.scheme.SchemeHandlerFactory

class SchemeRouter : SchemeHandlerFactory() {
    override fun createHandler(
        uri: Uri,
        activity: ComponentActivity,
        view: WebView?
    ): SchemeHandler? {
        // Several hosts share one handler: "webview" and "webactivity" both give
        // WebViewSchemeHandler, and "openapp", "home" and "wakeup" all give DebugHomeHandler.
        when (uri.host) {
            "webview", "webactivity" -> return WebViewSchemeHandler(uri, activity, view)
            "feedback" -> return EmailSchemeHandler(uri, activity, view)
            "terms" -> return TermsSchemeHandler(uri, activity, view)
            "privacy" -> return PrivacyPolicySchemeHandler(uri, activity, view)
            "chooseImage" -> return ChooseImageSchemeHandler(uri, activity, view)

            "openapp", "home", "wakeup" -> return DebugHomeHandler(uri, activity, view)
        }
        return null
    }

    companion object
}
