/*
 * A factory contract: build a BaseMtScript for a URI, or return null so another factory can claim
 * it.
 */
package app.script.factory

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.mtscript.BaseMtScript

abstract class ScriptFactory {

    abstract fun createScript(uri: Uri, activity: Activity, webView: CommonWebView): BaseMtScript?
}
