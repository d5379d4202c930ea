/*
 * Handles a web page command by parsing its request into a Model, turning each entry of its
 * attributes map into an AnalyticsEvent.EventParam, and passing that list under the fixed event
 * name "vip_becomevip_click" to flyerStatistics on the resolved ModuleAppApi.
 */
package com.talralor.genme.mtscript

import event.AnalyticsEvent
import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard
import com.talralor.genme.routingcenter.ModuleAppApi
import java.util.HashMap
import lotus.resolve

class GemixAppsFlyerScript(activity: Activity, webView: CommonWebView, uri: Uri) :
    BaseMtScript(activity, webView, uri) {

    companion object {

    }

    override fun execute(): Boolean {
        requestParams(
            object : WebScriptCommand.ModelRequest<Model>(
                Model::class.java
            ) {
                override fun onModelParsed(model: Model?) {
                    // Nothing is reported when the web view is gone or the request could not be
                    // parsed; a Model whose attributes are null still reports the event, with an
                    // empty parameter list.
                    if (webView == null || model == null) return
                    val params = mutableListOf<AnalyticsEvent.EventParam>()
                    // Each entry keeps its key and value, so {"plan":"year"} gives one
                    // EventParam("plan", "year").
                    model.attributes?.let { mapOf ->
                        for (entry in mapOf) {
                            val key = entry.key
                            val value = entry.value
                            params.add(AnalyticsEvent.EventParam(key, value))
                        }
                    }
                    resolve(ModuleAppApi::class.java).flyerStatistics("vip_becomevip_click", params)
                }
            }
        )
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true


    class Model : UnProguard {
        var attributes: HashMap<String, String>? = null
    }

}
