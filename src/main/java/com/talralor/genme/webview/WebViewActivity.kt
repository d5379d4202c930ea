/*
 * Web page screen. start() leaves a WebViewSession in the static WebViewSession.current and passes
 * layout choices as intent extras. onCreate takes that session back, sets up the window and status
 * bar from the session type and the extras, inflates the title and cover bars from ViewStubs, and
 * attaches or recovers the WebViewFragment. After that, back presses, menu actions and activity
 * results go to the fragment. Service lookups are answered with the activity itself, a loading
 * helper or a share callback.
 */
package com.talralor.genme.webview

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.TextView
import analytics4.AiEffectTracker
import app.res.ResourceUtils
import app.service.IntentHandler
import app.service.LoadingHost
import app.service.ServiceLookup
import app.service.WebHost
import com.renvozo.webview.mtscript.IntentLauncher
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.bean.TrackParams
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.callbackimpl.PermissionHelper
import com.talralor.genme.framework.R
import com.talralor.genme.routingcenter.ModuleShareApi
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.NavigationUtils
import com.talralor.genme.utils.StatusBarFontColorUtil
import com.talralor.genme.utils.StatusBarUtil
import lotus.resolve

/**
 * Hosts a WebViewFragment, supplies its title/cover bars and the services it looks up.
 */
open class WebViewActivity : BaseActivity(), ServiceLookup, WebHost {

    /**
     * The hosted web fragment.
     */
    private var webViewFragment: WebViewFragment? = null

    /**
     * Associated URL and its setting.
     */
    private var params: WebViewSession? = null

    private var titleBar: View? = null
    private var coverBar: View? = null
    private var titleText: TextView? = null
    private var backButton: View? = null
    private var showStatusBar = true
    /**
     * Field initializers run before onCreate sets params, so this always starts at 0; onCreate and
     * initTopBar reassign it.
     */
    private var topBarType: Int = params?.type ?: 0

    /**
     * These lazy helpers are built on first use, such as the first lookup or onNewIntent, and by
     * then the activity instance exists.
     */
    private val commonUIHelper: CommonUIHelper by lazy {
        CommonUIHelper(this)
    }
    private val commonShareCallback: IntentHandler by lazy {
        resolve(ModuleShareApi::class.java).getCommonShareEmptyCallbackImpl(this)
    }
    private val permissionHelper: PermissionHelper by lazy {
        PermissionHelper.create3(this)
    }

    /**
     * Provides this activity's services by type.
     */
    override fun lookup(clazz: Class<*>?): Any? {
        // Matching uses Class equality, so a subtype, an unlisted type or a null class gets null.
        return when (clazz) {
            WebHost::class.java -> this
            LoadingHost::class.java -> commonUIHelper
            IntentHandler::class.java -> commonShareCallback
            else -> null
        }
    }

    override fun getWebController(): WebViewSession? {
        return params
    }

    private fun initTopBar() {
        topBarType = params?.type ?: 0

        // This is the raw topBar extra written by start(). The value 4, which start() also maps to
        // the immersion layout, suppresses the title bar even when the session allows it.
        val hideParameter = intent.getIntExtra("topBar", 0)
        val showParameter = params?.isEnabled ?: true
        // top bar type 4 hides the title bar
        if (showParameter && hideParameter != 4 && titleBar == null) {
            initTitleBar(topBarType)
        }
        if (coverBar == null) {
            initCoverBar(topBarType)
        }
    }

    private fun initTitleBar(topBarType: Int) {
        val titleBarStub = findViewById<ViewStub>(R.id.vs_web_view_title_bar)
        // Type 2 selects the black layout and every other type uses the standard one. Both layouts
        // must contain the ids looked up below.
        val titleBarRes: Int =
            if (topBarType == 2) {
                R.layout.view_common_web_black_title_bar
            } else {
                R.layout.view_common_web_title_bar
            }
        titleBarStub.layoutResource = titleBarRes
        titleBarStub.inflate()

        titleBar = findViewById(R.id.cl_web_view_title_bar)
        titleBar?.visibility = View.VISIBLE

        titleText = findViewById(R.id.tv_web_view_toolbar_title)
        // The title shows the session URL, or stays empty when there is no session.
        titleText?.text = params?.url

        backButton = findViewById(R.id.ib_back)
        backButton?.setOnClickListener { onBackPressed() }
    }

    private fun initCoverBar(coverBarType: Int) {
        val coverBarStub = findViewById<ViewStub>(R.id.vs_web_view_cover_bar)
        // Only type 1 has a cover bar. For other types coverBar stays null, and later initTopBar
        // calls simply find nothing to inflate again.
        when (coverBarType) {
            1 -> {
                coverBarStub.layoutResource = R.layout.view_shop_web_cover_bar
                coverBar = coverBarStub.inflate()
                bindCoverBack()
            }

            else -> {
            }
        }
    }

    private fun bindCoverBack() {
        val ibCoverBack = findViewById<ImageButton?>(R.id.ib_cover_back)
        ibCoverBack?.setOnClickListener { onBackPressed() }
    }

    private fun applyLightStatusBar() {
        val theme = intent.getStringExtra("theme")
        // Acts only for theme "light", while start() defaults to "dark". It is called only in
        // immersion mode.
        if (theme == "light" && StatusBarUtil.isStatusBarAdjustable()) {
            StatusBarFontColorUtil.setLightStatusBar(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the fragment also receives results for requests started from
        // the web page.
        webViewFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to handle back, for example by going back in web
        // history. The activity closes only when the fragment returns false or is absent.
        if (webViewFragment?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything reads params. The session was left in WebViewSession.current by
        // start().
        params = WebViewSession.takeCurrent()

        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setNavigationBarColor(ResourceUtils.getColor2(R.color.black))

        topBarType = params?.type ?: 0
        showStatusBar = params?.isVisible ?: true

        // Example: start(topBarType = 2) creates or retags the session with type 2. Here the
        // status bar then turns black, and initTitleBar picks the black layout.
        if (topBarType == 2) {
            NavigationUtils.setStatusBarColor(window, R.color.black)
        }

        //全面屏适配设置
        val isImmersion = intent.getStringExtra("layout") == "immersion"
        // In immersion mode the status bar becomes transparent, with hasStatusBar false on
        // full-display screens. The root view below then fits system windows.
        if (isImmersion) {
            val hasStatusBar = !DeviceUtil.isFullDisplayScreen()
            StatusBarUtil.applyStatusBar(this, false, hasStatusBar)
            StatusBarUtil.setTransparentStatusBar(this, true, hasStatusBar)
            applyLightStatusBar()
        }
        setContentView(R.layout.common_activity_web)
        findViewById<View>(R.id.root_view)?.apply {
            fitsSystemWindows = isImmersion
        }

        // Runs after setContentView because it looks up the ViewStubs in that layout.
        initTopBar()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the fragment itself. It is therefore looked
        // up by tag instead of adding a second copy.
        if (savedInstanceState == null) {
            webViewFragment = WebViewFragment.create()
            webViewFragment?.also { fragment ->
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.content_frame, fragment, "WebViewFragment")
                transaction.commit()
            }
        } else {
            webViewFragment =
                supportFragmentManager.findFragmentByTag("WebViewFragment") as WebViewFragment?
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_webview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // top bar type 3 reports the closing of the VIP window
        if (topBarType == 3) {
            AiEffectTracker.reportVipHalfwindowClose(trackParams, showStatusBar)
            trackParams = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handle the Intent
        commonShareCallback.handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each listed item returns true as handled, and unknown ids fall through to the
            // superclass.
            android.R.id.home -> onBackPressed()
            R.id.menu_refresh -> webViewFragment?.reload()
            R.id.menu_close -> finish()
            R.id.menu_open -> IntentLauncher.openUrlExternally(
                this,
                webViewFragment?.currentUrl
            )

            R.id.menu_copy -> ClipboardHelper.copyToClipboard(webViewFragment?.currentUrl)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        //Release memory when the activity is finishing
        if (isFinishing) {
            resolve(ModuleSubscribeApi::class.java).releaseMemory()
        }
    }

    companion object {

        private var trackParams: TrackParams? = null

        fun start(
            context: Context,
            initUrl: String?, params: WebViewSession? = null,
            backHome: Boolean = false,
            topBarType: Int = 0,
            layoutType: String? = null,
            statusBarColor: String = "dark"
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            // The session travels through this static field rather than the intent, and the next
            // onCreate picks it up with takeCurrent. A null params clears any earlier session.
            WebViewSession.current = params
            // Only type 2 is written into the session. For other types onCreate sees a type only
            // if the caller's params already carry it; with null params it falls back to 0.
            when (topBarType) {
                // black title bar
                2 -> {
                    if (params == null) {
                        WebViewSession.current = (WebViewSession().also {
                            it.type = topBarType
                        })
                    } else {
                        params.type = topBarType
                        WebViewSession.current = params
                    }
                }
                else -> {
                }
            }
            // Type 4 forces the immersion layout whatever layoutType says, and the topBar extra of
            // 4 later hides the title bar.
            val actLayout: String? = if (topBarType == 4) {
                "immersion"
            } else {
                layoutType
            }
            intent.putExtra("init_url", initUrl)
            intent.putExtra("backhome", backHome)
            intent.putExtra("topBar", topBarType)
            intent.putExtra("layout", actLayout)
            intent.putExtra("theme", statusBarColor)
            context.startActivity(intent)
        }
    }

}
