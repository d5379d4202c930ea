/*
 * Hosts one page in a CommonWebView, set up from intent extras that start writes: the URL,
 * immersive mode, an optional fixed title and whether back navigates inside the page. onCreate
 * applies the theme before inflating the binding, then init wires the listeners and loads the URL.
 * Lifecycle callbacks are forwarded to the web view, and onDestroy detaches and destroys it. In
 * immersive mode, ErrorWebViewClient shows the close button only while the starting URL has
 * failed.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.analytics.AnalyticsLogger
import binding.SubSimpleWebBinding
import app.web.DefaultWebViewListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.webview.core.CommonWebChromeClient
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.CommonWebViewClient
import com.renvozo.webview.listener.WebViewUrlListener
import com.renvozo.webview.mtscript.WebPageOptions

open class SubSimpleWebActivity : BaseCompatActivity(), WebViewUrlListener {
    companion object {
        private const val URL_KEY = "url"
        private const val FULLSCREEN_KEY = "p_f_s"
        private const val TITLE_KEY = "p_t"
        private const val BACK_KEY = "ph_b"

        /**
         * These public getters expose the private extra keys so that callers can build their own
         * intents with the same names.
         */
        val fullscreenKey: String get() = FULLSCREEN_KEY

        val titleKey: String get() = TITLE_KEY

        val backKey: String get() = BACK_KEY

        val urlKey: String get() = URL_KEY

        /**
         * With the defaults, the page is immersive, back navigation is enabled and the title is
         * empty. An empty or null title lets the page's own title show.
         */
        fun start(
            context: Context,
            themeId: Int,
            url: String,
            isFullscreen: Boolean = true,
            title: String? = "",
            backEnabled: Boolean = true
        ) {
            val intent = Intent(context, SubSimpleWebActivity::class.java)
            // The theme key is a literal, not one of the companion constants, and onCreate reads
            // the same literal.
            intent.putExtra("themeId", themeId)
            intent.putExtra(urlKey, url)
            intent.putExtra(fullscreenKey, isFullscreen)
            intent.putExtra(titleKey, title)
            intent.putExtra(backKey, backEnabled)
            // A context that is not an Activity has no task of its own, so starting an activity
            // from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * _binding stays null until onCreate inflates it, and binding throws before then. Anything
     * that touches binding must run after that inflate.
     */
    private var _binding: SubSimpleWebBinding? = null
    private val binding: SubSimpleWebBinding
        get() = _binding!!

    private val logTag = "MTSubWeb"
    private var url = ""
    /**
     * immersive is read in init and is also read by the title handlers and by ErrorWebViewClient.
     */
    private var immersive = true
    private var themeId = 1
    /**
     * title is a fixed title from the intent. When it is non-empty, the chrome client uses it in
     * place of page titles.
     */
    private var title: String? = ""
    private var backEnabled = true

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun init() {
        // A missing url extra becomes an empty string, which is still passed to loadUrl.
        url = intent.getStringExtra(urlKey) ?: ""
        immersive = intent.getBooleanExtra(fullscreenKey, true)
        // In immersive mode, the status bar is made translucent and the web view's top margin is
        // set to 0, so the page can draw under the status bar. Otherwise the title bar is shown
        // and the margin equals the action bar height. In both cases the margin is changed only
        // when the layout params are MarginLayoutParams.
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (binding.webView.layoutParams is ViewGroup.MarginLayoutParams) {
                (binding.webView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            }
        } else {
            binding.titleBar.visibility = View.VISIBLE
            if (binding.webView.layoutParams is ViewGroup.MarginLayoutParams) {
                (binding.webView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    resources.getDimensionPixelSize(R.dimen.mtsub_action_bar_height)
            }
        }
        backEnabled = intent.getBooleanExtra(backKey, true)

        binding.webView.setEvaluateJavascriptEnable(true)
        binding.webView.setMTCommandScriptListener(object : DefaultWebViewListener() {
            // This listener writes the raw page title and does not check the fixed title; the
            // chrome client below applies that override.
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                if (!immersive) {
                    binding.titleView.text = title
                }
            }

            // An auth page opens as a new instance of this activity with the same theme, the
            // default title and back enabled. It is full screen unless options are given whose
            // isFullScreen is false. A null activity or an empty url only logs a warning.
            override fun openAuthPage(
                activity: Context?,
                isLogin: Boolean,
                url: String?,
                extraData: String?,
                callback: WebPageOptions?
            ) {
                if (activity != null && !url.isNullOrEmpty()) {
                    start(
                        this@SubSimpleWebActivity,
                        themeId,
                        url,
                        callback == null || callback.isFullScreen
                    )
                } else {
                    AnalyticsLogger.w(logTag, null, "input unknown value of $activity, $url")
                }
            }
        })
        binding.webView.setWebChromeClient(object : CommonWebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Every progress update below 100 calls showLoading, so LoadingDialogManager
                // receives repeated calls during one load. Reaching 100 dismisses the dialog.
                if (newProgress < 100) {
                    LoadingDialogManager.showLoading(this@SubSimpleWebActivity, themeId)
                } else {
                    LoadingDialogManager.dismissLoading()
                }
            }

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                if (!immersive) {
                    binding.titleView.text = title
                    // A fixed title replaces the page title. For example, with title "Help" and
                    // page title "Page", "Help" is shown; with an empty title, "Page" stays.
                    if (!this@SubSimpleWebActivity.title.isNullOrEmpty()) {
                        binding.titleView.text = this@SubSimpleWebActivity.title
                    }
                }
            }
        })
        // ErrorWebViewClient keeps this activity so it can read immersive, url and binding.
        binding.webView.setWebViewClient(ErrorWebViewClient(activity = this))
        // The URL is loaded only after all listeners and clients are set, so events from the first
        // page reach them.
        binding.webView.loadUrl(url)
        // The close and back buttons both finish the activity directly; neither one goes back
        // through the page history.
        val clickListener = View.OnClickListener { v -> onCloseClick(v) }
        binding.closeButton.setOnClickListener(clickListener)
        binding.backButton.setOnClickListener(clickListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.webView.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With back enabled, the page history is tried first, then navigatorClose when
     * isNavigatorClose is set, and only then the default back. With back disabled, the default
     * back runs at once.
     */
    override fun onBackPressed() {
        if (backEnabled && binding.webView != null) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return
            }
            if (binding.webView.isNavigatorClose) {
                binding.webView.navigatorClose()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before the layout is inflated, so the inflated views pick it up.
        // The binding must exist before init runs.
        themeId = intent.getIntExtra("themeId", -1)
        title = intent.getStringExtra(titleKey)
        setTheme(themeId)
        _binding = SubSimpleWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is removed from its parent and cleared of child views before destroy is
        // called.
        if (binding.webView.parent != null && binding.webView.parent is ViewGroup) {
            (binding.webView.parent as ViewGroup).removeView(binding.webView)
        }
        binding.webView.removeAllViews()
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    /**
     * Each WebViewUrlListener method here returns false and does nothing else.
     */
    override fun shouldOverrideUrlLoading(webViewL: CommonWebView?, uri: Uri?): Boolean {
        return false
    }

    override fun onDownloadRequest(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ): Boolean {
        return false
    }

    override fun shouldOverrideUri(webViewL: CommonWebView?, uri: Uri?): Boolean {
        return false
    }

    override fun onWebViewReady(webViewL: CommonWebView?): Boolean {
        return false
    }

    /**
     * Toggles the close button only in immersive mode and only when the reported URL equals the
     * starting url exactly. A page start hides the button and any reported error shows it.
     */
    private class ErrorWebViewClient(private val activity: SubSimpleWebActivity) :
        CommonWebViewClient() {
        private fun needShowCloseBtn(url: String?, show: Boolean = true) {
            if (activity.immersive && url != null) {
                if (TextUtils.equals(url, activity.url)) {
                    activity.binding.closeButton.visibility =
                        if (show) View.VISIBLE else View.GONE
                }
            } else {
                AnalyticsLogger.d(activity.logTag, "not need show error btn")
            }
        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // A page start passes its own url. The error callbacks pass webView.url, the page
            // currently shown, instead of the failing request's URL. So if an image on the
            // starting page fails to load, the close button still appears.
            needShowCloseBtn(url, false)
        }

        override fun onReceivedError(
            webView: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(webView, request, error)
            needShowCloseBtn(webView?.url)
        }

        override fun onReceivedHttpError(
            webView: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(webView, request, errorResponse)
            needShowCloseBtn(webView?.url)
        }

        override fun onReceivedSslError(
            webView: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(webView, handler, error)
            needShowCloseBtn(webView?.url)
        }
    }
}
