/*
 * Answers a web page's request for subscription window configuration. execute asks the base class
 * to parse the page's parameters into Model, and GetConfigCallback hands the parsed model to
 * sendConfig. sendConfig builds a map from SubscriptionStore, the cached server config and
 * ConfigTransfer, then returns it to the page through a JavaScript callback tied to handlerCode.
 * The map holds the current default window config, the pending scene names and the config for the
 * requested scene.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri

import com.renvozo.library.mtsub.bean.GetConfigAllData
import com.renvozo.library.mtsub.core.gson.JsonUtils
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.CommandScriptHandler
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard

import java.util.HashMap

import config.AppConfig
import app.config.ConfigCache
import app.config.NumberFormatUtil
import app.subscription.SubscriptionStore

class MTSubGetConfigScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) : WebScriptCommand(
    activity, webView, protocolUri
) {
    private var callback: CommandScriptHandler? = null

    override fun execute(): Boolean {
        requestParams(true, GetConfigCallback(Model::class.java))
        return true
    }

    fun sendConfig(model: Model) {
        // The map takes at most three keys: defaultConfig, sceneNames and sceneConfig.
        val data = HashMap<String, Any?>(4)
        val defaultConfig =
            SubscriptionStore.windowConfigs[SubscriptionStore.currentKey]
        if (defaultConfig != null) {
            val defaultConfigForJson =
                NumberFormatUtil.toMap(defaultConfig)
            // appId is written as a string, replacing whatever toMap stored under that key.
            defaultConfigForJson["appId"] = defaultConfig.getAppId().toString()
            data["defaultConfig"] = defaultConfigForJson
        }
        data["sceneNames"] = SubscriptionStore.pendingKeys

        // The labelled run lets return@m skip the window-config fallback below once a matching
        // scene is found. If the cache does not parse or lists no matching key, control falls
        // through to the fallback.
        run m@{
            // A scene known to the cached server config takes its collected config
            JsonUtils.toBean(ConfigCache.getConfig(getActivity()), GetConfigAllData.Data::class.java)
                ?.let { configData ->
                    configData.configs?.forEach { config ->
                        if (model.scene == config.key) {
                            // This can be null when collectConfigs returns null or lacks the
                            // scene. sceneConfig is then set to null, and the fallback is still
                            // skipped.
                            val sceneConfig =
                                ConfigTransfer.collectConfigs()?.get(model.scene)
                            // isOversea is sent as 1 or 0, not as a boolean.
                            sceneConfig?.put(
                                "isOversea",
                                if (AppConfig.isOverseas()) 1 else 0
                            )
                            data["sceneConfig"] = sceneConfig
                            return@m
                        }
                    }
                }
            // The key is scene and appId joined with no separator, so scene "vip" with appId "12"
            // looks up "vip12". If nothing is stored there, sceneConfig stays absent from the map.
            val windowConfig =
                SubscriptionStore.windowConfigs[model.scene + model.appId]
            if (windowConfig != null) {
                val configForJson = NumberFormatUtil.toMap(windowConfig)
                configForJson.put("appId", windowConfig.getAppId().toString())
                configForJson.put(
                    "isOversea",
                    if (AppConfig.isOverseas()) 1 else 0
                )
                data["sceneConfig"] = configForJson
            }

        }

        // The parsed model is echoed back as the callback's params alongside the collected data.
        evaluateJavascript(JsCallbackScript(handlerCode, Meta(params = model), data))
    }

    fun bindCallback(callback: CommandScriptHandler?) {
        this.callback = callback
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class GetConfigCallback(modelClass: Class<Model>) : ModelRequest<Model>(
        modelClass
    ) {
        override fun onModelParsed(model: Model) {
            sendConfig(model)
        }
    }

    class Model : UnProguard {
        /**
         * This falls back to the configured default app id when the page sends none.
         */
        var appId: String = AppConfig.defaultAppId
        var scene: String = ""
    }
}
