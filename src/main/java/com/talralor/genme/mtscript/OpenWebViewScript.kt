/*
 * Handles the open-webview web command. execute asks for the parameters through a WebViewRequest
 * typed to Model. Once the model is parsed, the request opens WebViewActivity with the model's url
 * and maps backhome, topBar, isImmersive and theme onto the start options.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.utils.UnProguard
import com.talralor.genme.webview.WebViewActivity

class OpenWebViewScript(activity: Activity, view: CommonWebView, uri: Uri) :
    BaseMtScript(activity, view, uri) {
    companion object {}

    override fun execute(): Boolean {
        requestParams(WebViewRequest(Model::class.java))
        return true
    }

    class Model : UnProguard {
        var backhome = false
        var isImmersive = false
        var topBar = 0
        var theme: String? = null
        var url: String? = null
    }

    private inner class WebViewRequest constructor(clz: Class<Model>) :
        ModelRequest<Model>(clz) {
        override fun onModelParsed(model: Model) {
            // A null or empty url opens nothing and only writes a log line.
            if (TextUtils.isEmpty(model.url).not()) {
                var from: String? = null
                // If the model is immersive, the layout type becomes "immersion"; otherwise it
                // stays null.
                if (model.isImmersive) {
                    from = "immersion"
                }
                WebViewActivity.start(
                    activity,
                    model.url,
                    params = null,
                    backHome = model.backhome,
                    topBarType = model.topBar,
                    layoutType = from,
                    statusBarColor = model.theme ?: "dark"
                )
            } else {
                Debug.f("url should not be null..")
            }
        }
    }

    /**
     * Unlike the camera script, this command keeps the execution interval check.
     */
    override fun isNeedProcessInterval(): Boolean = true
}
