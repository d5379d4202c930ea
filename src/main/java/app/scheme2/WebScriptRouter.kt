/*
 * Builds a script for a uri by its host. "appsflyer", "picDetector" and "videoDetector" each build
 * a new script, passing activity, CommonWebView and uri in that order, and any other host or a
 * null host gives null. Matching is case-sensitive.
 */
package app.scheme2

import android.app.Activity
import android.net.Uri
import app.script.factory.ScriptFactory
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.mtscript.BaseMtScript
import com.talralor.genme.mtscript.GemixAppsFlyerScript
import com.talralor.genme.mtscript.GemixPicDetorScript
import com.talralor.genme.mtscript.GemixVideoDetorScript

class WebScriptRouter : ScriptFactory() {
    override fun createScript(uri: Uri, activity: Activity, view: CommonWebView): BaseMtScript? {
        when (uri.host) {
            "appsflyer" -> {
                return GemixAppsFlyerScript(activity, view, uri)
            }

            "picDetector" -> {
                return GemixPicDetorScript(activity, view, uri)
            }

            "videoDetector" -> {
                return GemixVideoDetorScript(activity, view, uri)
            }
        }

        return null
    }
}
