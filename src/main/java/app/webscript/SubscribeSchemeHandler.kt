/*
 * Routes subscription-related web protocol URIs from a CommonWebView to script objects. matchesUrl
 * accepts a URI only when its host is one of ten known names. executeScript then builds the script
 * for that host, attaches the registry's scriptHandler and runs it. Each call creates a new script
 * instance, so no state is kept between calls. The return value reports whether any handler
 * exists, not whether a script ran.
 */
package app.webscript

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.mtsubxml.h5.script.MTSubGetConfigScript
import com.renvozo.library.mtsubxml.h5.script.MTSubGoSubscribeSettingsScript
import com.renvozo.library.mtsubxml.h5.script.MTSubPayScript
import com.renvozo.library.mtsubxml.h5.script.MTSubRequestScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowFunctionDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowPurchaseDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowRechargeBottomDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowSubscribeDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowVipDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubTopScript
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptRegistry

class SubscribeSchemeHandler : ScriptRegistry() {

    companion object {
        /**
         * Each constant is a URI host, compared by exact, case-sensitive string equality against
         * the protocol URI's host.
         */
        const val PAY = "pay"

        const val SHOW_TOP = "tapOfSubscribe"

        const val SUBSCRIBE_SETTINGS = "goSettingsOfSubscribe"

        const val SHOW_SUBSCRIBE_DIALOG = "showBottomSheetOfSubscribe"

        const val SHOW_PURCHASE_DIALOG = "showPurchaseBottomSheet"

        const val SHOW_FUNCTION_DIALOG = "showBeanBottomSheet"

        const val SHOW_RECHARGE_DIALOG = "showRechargeBottomSheet"

        const val SHOW_VIP_DIALOG = "showDialogOfSubscribe"

        const val SUBSCRIBE_REQUEST = "requestOfSubscribe"

        const val SUBSCRIBE_GET_CONFIG = "getConfigOfSubscribe"
    }

    /**
     * Every host constant must be listed here, or matchesUrl rejects the URI before executeScript
     * can see it.
     */
    private val hostArray = listOf(
        PAY,
        SHOW_TOP,
        SUBSCRIBE_SETTINGS,
        SHOW_SUBSCRIBE_DIALOG,
        SHOW_PURCHASE_DIALOG,
        SHOW_FUNCTION_DIALOG,
        SHOW_RECHARGE_DIALOG,
        SHOW_VIP_DIALOG,
        SUBSCRIBE_REQUEST,
        SUBSCRIBE_GET_CONFIG
    )

    override fun matchesUrl(webView: CommonWebView, uri: Uri?): Boolean {
        // A null URI, or one with an empty host, returns false; otherwise the host must equal one
        // of the listed names.
        return uri != null && !TextUtils.isEmpty(uri.host) && hostArray.contains(uri.host)
    }

    /**
     * The activity, web view and URI are passed unchanged to every script constructor.
     */
    override fun executeScript(activity: Activity, webView: CommonWebView, protocolUri: Uri): Boolean {
        // A host with no branch runs nothing, but the method still returns the result of the
        // handler check below.
        when (protocolUri.host) {
            PAY -> {
                val mtSubScript = MTSubPayScript(activity, webView, protocolUri)
                // PAY attaches the handler with webViewListener, while the other scripts use
                // setListener or bindCallback.
                mtSubScript.webViewListener = scriptHandler
                mtSubScript.execute()
            }
            // This branch and the dialog branches attach the handler with setListener before
            // calling execute.
            SHOW_TOP -> {
                val mtSubScript = MTSubTopScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            // The settings, request and config scripts attach the handler with bindCallback
            // instead.
            SUBSCRIBE_SETTINGS -> {
                val mtSubScript = MTSubGoSubscribeSettingsScript(activity, webView, protocolUri)
                mtSubScript.bindCallback(scriptHandler)
                mtSubScript.execute()
            }
            SHOW_SUBSCRIBE_DIALOG -> {
                val mtSubScript = MTSubShowSubscribeDialogScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            SHOW_PURCHASE_DIALOG -> {
                val mtSubScript = MTSubShowPurchaseDialogScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            SHOW_FUNCTION_DIALOG -> {
                val mtSubScript = MTSubShowFunctionDialogScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            SHOW_RECHARGE_DIALOG -> {
                val mtSubScript = MTSubShowRechargeBottomDialogScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            SHOW_VIP_DIALOG -> {
                val mtSubScript = MTSubShowVipDialogScript(activity, webView, protocolUri)
                mtSubScript.setListener(scriptHandler)
                mtSubScript.execute()
            }
            SUBSCRIBE_REQUEST -> {
                val mtSubScript = MTSubRequestScript(activity, webView, protocolUri)
                mtSubScript.bindCallback(scriptHandler)
                mtSubScript.execute()
            }
            SUBSCRIBE_GET_CONFIG -> {
                val mtSubScript = MTSubGetConfigScript(activity, webView, protocolUri)
                mtSubScript.bindCallback(scriptHandler)
                mtSubScript.execute()
            }
        }
        // True when this registry's scriptHandler or the web view's commandScriptHandler is set;
        // for example, a null scriptHandler with a web view handler present still returns true
        // after the script runs.
        return scriptHandler != null || webView.commandScriptHandler != null
    }
}
