/*
 * Opens subscription settings at a web page's request. The parsed Model's type chooses between the
 * Play Store subscriptions screen and the in-app VIP manager. Before either path runs, a window
 * config must be found, first under scene plus appId and then under SubscriptionStore.currentKey.
 * If neither exists, or the type is unrecognised, nothing opens and the page gets no callback.
 * Both paths answer the page with an empty JSON object.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.CommandScriptHandler
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard

import org.json.JSONObject

import config.AppConfig
import app.subscription.SubscriptionStore

class MTSubGoSubscribeSettingsScript(
    activity: Activity,
    webView: CommonWebView,
    protocolUri: Uri
) : WebScriptCommand(
    activity, webView, protocolUri
) {
    private var callback: CommandScriptHandler? = null
    val googleType = "Google"
    val insideType = "Inside"
    override fun execute(): Boolean {
        requestParams(true, SubscribeSettingsCallback(Model::class.java))
        return true
    }

    inner class SubscribeSettingsCallback(modelClass: Class<Model>) : ModelRequest<Model>(
        modelClass
    ) {
        override fun onModelParsed(model: Model) {
            // Even the Google path needs a config to exist, although it never uses it.
            val mtSubWindowConfig =
                SubscriptionStore.windowConfigs[model.scene + model.appId]
                ?: SubscriptionStore.windowConfigs[SubscriptionStore.currentKey] ?: return
            // The when has no else branch, so any other type string, including an empty one, is
            // ignored silently.
            when (model.type) {
                googleType -> {
                    openGoogleSubscriptions(model)
                }

                insideType -> {
                    openSubscribePage(model, mtSubWindowConfig)
                }
            }
        }
    }

    fun openSubscribePage(
        model: Model,
        mtSubWindowConfig: MTSubWindowConfigForServe
    ) {
        // The cast requires the hosting activity to be a FragmentActivity. Any other activity
        // throws ClassCastException here, before the page is answered.
        MTSubXml.openVipManager(
            activity as FragmentActivity,
            mtSubWindowConfig.getAppId(),
            mtSubWindowConfig.getThemePathInt(),
            mtSubWindowConfig.getVipManagerImage(),
            mtSubWindowConfig.getVipGroupId(),
            mtSubWindowConfig.getGoogleToken()
        )
        // The page is answered only after the VIP manager has been asked to open.
        evaluateJavascript(
            JsCallbackScript(
                handlerCode,
                Meta(params = model),
                JSONObject()
            )
        )
    }

    fun openGoogleSubscriptions(model: Model) {
        // Here the page is answered first, before the Play Store screen is launched.
        evaluateJavascript(
            JsCallbackScript(
                handlerCode,
                Meta(params = model),
                JSONObject()
            )
        )
        MTSub.openPlayStoreSubscriptions(activity, "")
    }

    fun bindCallback(callback: CommandScriptHandler?) {
        this.callback = callback
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    class Model : UnProguard {
        var type: String = ""
        var appId: String = AppConfig.defaultAppId
        var scene: String = ""
    }
}
