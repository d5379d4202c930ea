/*
 * Handles a permission request from web script. Each call builds a ScriptRequestHandler for the
 * uri, copies that handler's code into this object, and asks the handler for parameters parsed as
 * RequestPermissionData, whose only field is type.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.net.Uri
import account.handlers.ScriptRequestHandler
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard

class AccountRequestPermission : AccountSdkJsFunction() {
    /**
     * Holds the code from the most recent request's handler. Every handleAction call overwrites
     * it.
     */
    private var handlerCode: String = ""

    override fun handleAction(uri: Uri, activity: Activity, webView: CommonWebView): Boolean {
        object : ScriptRequestHandler(activity, webView, uri) {
            init {
                this@AccountRequestPermission.handlerCode = handlerCode
                requestParams(object :
                    WebScriptCommand.ModelRequest<RequestPermissionData>(RequestPermissionData::class.java) {
                    override fun onModelParsed(model: RequestPermissionData?) {
                    }
                })
            }
        }
        return false
    }

    class RequestPermissionData : UnProguard {
        @SerializedName("type")
        var type: String = ""
    }

    override fun onAttach(uri: Uri) {

    }

    override fun onDetach(uri: Uri) {
    }
}
