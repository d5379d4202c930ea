/*
 * Maps the host of a web script URI to the script that handles it, built with the calling activity
 * and web view; a missing host or one without a match yields null.
 */
package app.webscript2

import android.app.Activity
import android.net.Uri
import app.script.factory.ScriptFactory
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.mtscript.BaseMtScript
import com.talralor.genme.mtscript.MTEncryptedRequestProxyScript
import com.talralor.genme.mtscript.OpenCameraScript
import com.talralor.genme.mtscript.OpenWebViewScript

class UrlScriptRouter : ScriptFactory() {
    override fun createScript(
        uri: Uri,
        activity: Activity,
        webView: CommonWebView
    ): BaseMtScript? {
        val host: String? = uri.host
        // Hosts are matched by exact, case-sensitive string equality, so e.g. "opencamera" does
        // not match "openCamera".
        return if (host == null) {
            null
        } else when (host) {
            "encryptedpostproxy", "encryptedgetproxy" -> MTEncryptedRequestProxyScript(
                activity,
                webView,
                uri
            )
            "webactivity", "webview" -> OpenWebViewScript(activity, webView, uri)
            "openCamera" -> OpenCameraScript(activity, webView, uri)
            else-> null
        }
    }
}
