/*
 * Answers a page's app-info command by building a map of app, locale, device and data-protection
 * values and returning it through the page's JS callback. execute fills the built-in keys first,
 * then merges the shared common params and any script-listener headers, so later sources overwrite
 * earlier keys of the same name. In basic mode no device details are gathered and data protection
 * is reported as true. Otherwise the GDPR answer comes from GdprCheckCall, a MethodCall wrapper
 * around GDPRManager.isInGDPR.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build

import aop.CallRedirector
import com.renvozo.library.gdprsdk.GDPRManager
import com.renvozo.library.mtajx.runtime.MethodCall
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.CommonParamsManager
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.WebViewUtils

/**
 * h5应用信息
 * var info = {
 * 'version' : '版本号',
 * 'build' : '构建号',
 * 'channel' : '渠道'
 * }
 */
class AppInfoProtocol(
        activity: Activity, private val commonWebView: CommonWebView, protocolUri: Uri
) : WebScriptCommand(activity, commonWebView, protocolUri) {

    override fun execute(): Boolean {
        val params = HashMap<String, Any>()
        params["build"] = -1
        params["version"] = AppInfo.getAppVersion()
        val channel = CommonWebView.getChannel()
        // When the channel is null or empty, the channel key is left out of the map instead of
        // being sent empty.
        if (!channel.isNullOrEmpty()) {
            params["channel"] = channel
        }

        val language = WebViewUtils.getLocalLang()
        params["language"] = language

        val metrics = commonWebView.screenDisplayMetrics

        if (CommonWebView.isBasicMode()) {
            params["dataProtected"] = true
        } else {
            // Builds manufacturer_model,sdk,widthXheight,memory. For example, Acme, X1, SDK 33,
            // 1080x2400 and a 536870912-byte max heap give Acme_X1,33,1080X2400,512.
            var deviceName = Build.MANUFACTURER + "_"
            deviceName += Build.MODEL
            val sdkVerision = Build.VERSION.SDK_INT
            val deviseSize = "," + sdkVerision + "," + metrics.widthPixels + "X" + metrics.heightPixels
            // Integer division truncates the max heap to whole megabytes.
            val memory = Runtime.getRuntime().maxMemory() / 1024 / 1024
            deviceName += (deviseSize + "," + memory)
            params["equipment"] = deviceName

            // 是否在gdpr范围内
            val methodInfo = MethodInfo(
                    arrayOf<Any?>(commonWebView.context),
                    "isInGDPR",
                    arrayOf<Class<*>>(Context::class.java),
                    Boolean::class.java,
                    true,
                    false,
                    false
            )
            methodInfo.setCallerClass("com.renvozo.webview.protocol.AppInfoProtocol")
            methodInfo.setCallerPackage("com.renvozo.webview.protocol")
            methodInfo.setMethodName("isInGDPR")
            methodInfo.setMethodDescriptor("(Landroid/content/Context;)Z")
            methodInfo.setTargetClass("com.renvozo.library.gdprsdk.GDPRManager")
            // The MethodCall result is cast with as Boolean, so any other result type throws here.
            params["dataProtected"] = GdprCheckCall(methodInfo).invoke() as Boolean
        }

        // These are merged after the built-in keys, so common params with the same names replace
        // them.
        val paramsAdd = CommonParamsManager.getInstance().getCommonParams()
        if (paramsAdd != null) {
            params.putAll(paramsAdd)
        }

        val scriptListener = commonWebView.mtCommandScriptListener
        if (scriptListener != null) {
            // Headers from the script listener are merged last and override every earlier key.
            val headerFromJsHost = scriptListener.headers
            if (headerFromJsHost != null) {
                params.putAll(headerFromJsHost)
            }
        }
        evaluateJavascript(JsCallbackScript(handlerCode, Meta(), params))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    open class GdprCheckCall(methodInfo: MethodInfo) : MethodCall(methodInfo) {
        override fun proceed(): Any {
            // Passes the first recorded argument, the WebView context set in the MethodInfo above,
            // to GDPRManager.
            return GDPRManager.isInGDPR(getArgs()[0] as Context)
        }

        override fun redirect(): Any? {
            return CallRedirector.redirect(this)
        }
    }
}
