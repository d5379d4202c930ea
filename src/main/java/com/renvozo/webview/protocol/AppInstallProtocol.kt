/*
 * Tells a page whether an app with a given package name is installed. execute refuses the request
 * in basic mode. Otherwise an inner handler parses the request into Model and looks the package up
 * through the package manager. Every outcome is sent back by evaluating a JsCallbackScript keyed
 * by handlerCode, with a Meta message and, where the lookup ran, a status flag.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard

/**
 * 查询应用是否已安装
 *
 *
 * 参数：
 *
 * 参数名
 * 类型
 * 说明
 * package
 * string
 * 应用包名
 * 回调参数：
 *
 * status：是否已安装
 *
 *
 *
 *
 * mtmobile://AppInstallProtocol?package=包名&callback
 */
class AppInstallProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) :
    WebScriptCommand(activity, commonWebView, protocol) {

    companion object {}

    override fun isNeedProcessInterval() = false

    override fun execute(): Boolean {
        // In basic mode the lookup is skipped, and the callback gets code 401001 with no data.
        if (CommonWebView.isBasicMode()) {
            val meta = Meta(401001, "Disagree Privacy Policy")
            evaluateJavascript(JsCallbackScript(handlerCode, meta))
            return true
        }
        requestParams(InstalledCheckHandler())
        return true
    }


    private inner class InstalledCheckHandler : ModelRequest<Model>(Model::class.java) {
        override fun onModelParsed(model: Model) {
            // Without a web view or context, no callback is sent at all.
            val packageManager = webView?.context?.packageManager ?: return
            val meta: Meta
            val data: Any?
            val packageName = model.packageName

            // A null or empty name is answered as not installed with code 0, not as an error.
            if (packageName.isNullOrEmpty()) {
                meta = Meta(0, "包名为空", params = model)
                data = hashMapOf("status" to false)
            } else {
                // getPackageInfo throws for an absent package, and the catch turns that or any
                // other failure into null, so it reads as not installed.
                val installed = try {
                    packageManager.getPackageInfo(packageName, 0)
                } catch (e: Exception) {
                    null
                }
                if (installed == null) {
                    meta = Meta(0, "应用未安装", params = model)
                    data = hashMapOf("status" to false)
                } else {
                    meta = Meta(0, "应用已安装", params = model)
                    data = hashMapOf("status" to true)
                }
            }
            evaluateJavascript(JsCallbackScript(handlerCode, meta, data))
        }
    }

    class Model : UnProguard {

        /**
         * The JSON key "package" is a Kotlin keyword, so it is bound to packageName.
         */
        @SerializedName("package")
        var packageName: String? = null
    }
}
