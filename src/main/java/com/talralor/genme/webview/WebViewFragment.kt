package com.talralor.genme.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.scheme.CommonSchemeManager
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.CommonWebViewClient
import com.renvozo.webview.listener.WebViewUrlListener
import com.renvozo.webview.protocol.proxy.RequestProxyProtocol
import webview.handlers.BackHistoryHandler
import webview.handlers.CloseHandler
import webview.handlers.NavigationListenerHandler
import webview.protocol.SchemeDelegateProtocol
import webview.protocol.SchemeIntervalProtocol
import webview.protocol.SchemeProtocol
import zendavan.permission.PermissionQueryProtocol
import zendavan.permission.PermissionUpdateProtocol

/**
 * The page of WebViewActivity: a CommonWebView that loads the activity's "init_url", serves the
 * page's commands as the app's command listener, and hands other app links to the scheme router.
 */
class WebViewFragment : WebMtCommandListener(), WebViewUrlListener {

    private var webView: CommonWebView? = null

    val currentUrl: String?
        get() = webView?.url

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CommonWebView(requireContext())
        view.setMTCommandScriptListener(this)
        view.setCommonWebViewListener(this)
        webView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = activity?.intent?.getStringExtra("init_url")
        if (!url.isNullOrEmpty()) {
            webView?.request(url)
        }
    }

    /** Links of the app's own schemes go to the scheme router (scripts first, then handlers). */
    override fun shouldOverrideUriLoading(webView: CommonWebView, uri: Uri): Boolean {
        return CommonSchemeManager.executeScheme(activity as? ComponentActivity, webView, uri)
    }

    /** Goes back in the page's history; false when there is none. */
    fun handleBackPressed(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) {
            return false
        }
        view.goBack()
        return true
    }

    fun reload() {
        webView?.reload()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        init {
            // The app's own page commands, beside the web view kit's.
            CommonWebViewClient.registerCommand(::BackHistoryHandler, "backHistory")
            CommonWebViewClient.registerCommand(::CloseHandler, "closeWebview", "close")
            CommonWebViewClient.registerCommand(::NavigationListenerHandler, "navigationListener")
            CommonWebViewClient.registerCommand(::SchemeProtocol, "scheme")
            CommonWebViewClient.registerCommand(::SchemeDelegateProtocol, "schemeDelegate")
            CommonWebViewClient.registerCommand(::SchemeIntervalProtocol, "schemeInterval")
            CommonWebViewClient.registerCommand(::PermissionQueryProtocol, "permissionQuery")
            CommonWebViewClient.registerCommand(::PermissionUpdateProtocol, "permissionUpdate")
            CommonWebViewClient.registerCommand(::RequestProxyProtocol, "request")
        }

        fun create(): WebViewFragment = WebViewFragment()
    }
}
