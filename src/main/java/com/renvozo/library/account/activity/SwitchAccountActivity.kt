/*
 * Lists remembered accounts so the user can switch between them. `viewModel.accounts` is both the
 * RecyclerView adapter and the holder of the edit-mode flag. The right title, the back key and the
 * back arrow toggle that flag or close the screen, and keep the clear hint and the other-account
 * button in step. Tapping an account tries a device-password login through `loginViewModel`. When
 * there is no device password, or the attempt's fallback runs, `startLogin` picks email, general
 * or phone login from the latest history entry. `StatisticsApi.sceneSwitch` is true from
 * `onCreate` until `onDestroy`.
 */
package com.renvozo.library.account.activity

import account.handlers.SwitchAccountProtocol
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import login.LoginBuilder
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.AccountHistoryListener
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.activity.viewmodel.SwitchAccountViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.CredentialStore
import com.renvozo.library.account.util.UserHistoryRemover
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.FlippableImageSpan
import density.DensityUtils

class SwitchAccountActivity : BaseAccountLoginRegisterActivity() {

    companion object {
        /**
         * Passing `editable` false makes `onCreate` blank the top bar's right title, which removes
         * the way into edit mode.
         */
        fun createIntent(context: Context, editable: Boolean): Intent {
            return Intent(context, SwitchAccountActivity::class.java).also {
                it.putExtra("editable", editable)
            }
        }
    }

    /**
     * Time of the last accepted tap on the other-account button, used for a one-second debounce.
     */
    private var lastClickTime = 0L
    private val viewModel by lazy {
        ViewModelProvider(this).get(SwitchAccountViewModel::class.java)
    }
    /**
     * `initRecentList` runs once, on the first access, which happens on the first account tap.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRecentViewModel::class.java).also {
            it.initRecentList(ScreenName.SWITCH, "15", "C15A3L1", "")
        }
    }
    private val topBar by lazy {
        findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar)
    }
    private val btnLoginOtherAccount by lazy {
        findViewById<TextView>(R.id.btn_login_other_account)
    }
    private val tvClearHint by lazy {
        findViewById<TextView>(R.id.tv_clear_hint)
    }

    // Opens the login page that fits the most recent account in the history
    private fun startLogin() {
        val builder = LoginBuilder(UI.HALF_SCREEN)
        builder.setAutoFinish(true)
        val session = LoginSession(builder)
        session.fromScene = "switch"
        val lastHistory = CredentialStore.getLastUserHistory()
        // With no history, a verified state opens the general login page; otherwise phone login
        // opens with the bound phone filled in.
        if (lastHistory == null) {
            if (AccountSdkFacade.isVerified()) {
                LoginRouter.openLoginPage(this, session, null)
            } else {
                session.currentPhone = AccountSdkFacade.getUserBindPhone()
                LoginRouter.loginWithPhone(this, session, null)
            }
        } else {
            val isPhoneEmpty = TextUtils.isEmpty(lastHistory.phone)
            val isEmailEmpty = TextUtils.isEmpty(lastHistory.email)
            val isThirdLogin = AccountSdkPlatform.isThirdLogin(lastHistory.platform, AccountSdkFacade.getClientConfigs())
            // For example, a history entry with an email, no phone and a platform that is not
            // third-party opens email login. A third-party entry, or one with neither phone nor
            // email, opens the general page only when verified. Every other case, such as an entry
            // with a phone, falls to phone login.
            if (!isThirdLogin && !isEmailEmpty && isPhoneEmpty) {
                LoginRouter.openEmailLogin(this, session)
            } else if (AccountSdkFacade.isVerified() && (isThirdLogin || isPhoneEmpty && isEmailEmpty)) {
                LoginRouter.openLoginPage(this, session, null)
            } else {
                session.currentPhone = AccountSdkFacade.getUserBindPhone()
                LoginRouter.loginWithPhone(this, session, null)
            }
        }
    }

    override fun finish() {
        // The result is set before `super.finish` so the caller gets the intent returned by
        // `SwitchAccountProtocol`; this replaces the result set in `onCreate`.
        setResult(Activity.RESULT_OK, SwitchAccountProtocol.addSwitchScript(intent))
        super.finish()
        // The slide-out animation is applied only when `AccountActivityStack` reports that the top
        // is not opaque.
        if (!AccountActivityStack.isTopOpaque()) {
            overridePendingTransition(0, R.anim.accountsdk_slide_out_right)
        }
    }

    override fun onBackPressed() {
        // In edit mode, back leaves edit mode and restores the button, the hint and the title
        // instead of closing the screen. The click report below runs in both branches.
        if (viewModel.accounts.isEditMode) {
            tvClearHint.visibility = View.GONE
            btnLoginOtherAccount.visibility = View.VISIBLE
            topBar.setRightTitle(getString(R.string.account_edit))
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S3")
            viewModel.accounts.isEditMode = !viewModel.accounts.isEditMode
        } else {
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S1")
            super.onBackPressed()
        }
        AccountAnalytics.reportFullClick(ScreenName.SWITCH, "key_back")
    }

    override fun getActivityType() = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the SDK is not ready, the screen closes before any layout or flag is set, so
        // `sceneSwitch` stays untouched.
        if (!AccountSdkFacade.isReady()) {
            finish()
            return
        }
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        StatisticsApi.sceneSwitch = true
        setContentView(R.layout.account_sdk_switch_account_activity)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // This local refers to the same view as the lazy property, so both can be used
        // interchangeably.
        val btnLoginOtherAccount = findViewById<TextView>(R.id.btn_login_other_account)

        // A missing intent counts as not editable.
        if (intent == null || !intent.getBooleanExtra("editable", false)) {
            topBar.setRightTitle("")
        }
        topBar.setOnBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S1")
                AccountAnalytics.reportFullClick(ScreenName.SWITCH, "back")
                finish()
            }
        })
        topBar.setOnRightTitleClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val clickCode: String
                if (viewModel.accounts.isEditMode) {
                    topBar.setRightTitle(getString(R.string.account_edit))
                    AccountAnalytics.reportFullClick(ScreenName.SWITCH, "done")
                    tvClearHint.visibility = View.GONE
                    btnLoginOtherAccount.visibility = View.VISIBLE
                    clickCode = "C15A2L1S3"
                } else {
                    AccountAnalytics.reportFullClick(ScreenName.SWITCH, "edit")
                    // The clear hint shows only when the list holds more than one item.
                    tvClearHint.visibility = if (viewModel.accounts.itemCount <= 1) View.GONE else View.VISIBLE
                    topBar.setRightTitle(getString(R.string.accountsdk_crop_complete))
                    btnLoginOtherAccount.visibility = View.GONE
                    clickCode = "C15A2L1S2"
                }
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", clickCode)
                // The flag is flipped last, so each branch above reads the state from before the
                // tap.
                viewModel.accounts.isEditMode = !viewModel.accounts.isEditMode
            }
        })
        recyclerView.adapter = viewModel.accounts
        viewModel.accounts.listener = (object : AccountHistoryListener {
            override fun onItemClick(userBean: AccountSdkUserHistoryBean) {
                AccountAnalytics.reportFullClick(ScreenName.SWITCH, "login")
                // Without a device password, a dialog is shown whose action runs `startLogin`.
                // With one, `loginByDevicePassword` is called with a callback that records an
                // event and falls back to `startLogin`.
                if (TextUtils.isEmpty(userBean.devicePassword)) {
                    loginViewModel.showHistoryLoginFailedDialog(this@SwitchAccountActivity) { startLogin() }
                } else {
                    loginViewModel.loginByDevicePassword(
                        this@SwitchAccountActivity,
                        userBean,
                        null
                    ) {
                        StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L2S1")
                        startLogin()
                    }
                }
                // This event is recorded whichever path was taken.
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S4")
            }

            override fun onItemClear(userBean: AccountSdkUserHistoryBean) {
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S7")
                AccountAnalytics.reportFullClick(ScreenName.SWITCH, "clear")
                // The entry is removed from stored history first and then from the adapter. The
                // hint is recomputed, so it hides once one item or none is left.
                UserHistoryRemover.remove(userBean)
                viewModel.accounts.removeItem(userBean)
                tvClearHint.visibility = if (viewModel.accounts.itemCount <= 1) View.GONE else View.VISIBLE
            }

        })
        val drawableWhite = ContextCompat.getDrawable(this, R.drawable.icon_account_add_white)
        // If the drawable cannot be loaded, the button keeps its text from the layout.
        drawableWhite?.let {
            val iconSize = DensityUtils.dip2px(36f)
            drawableWhite.setBounds(0, 0, iconSize, iconSize)
            // The leading space is a placeholder that the icon span covers, over index 0 to 1.
            val text = " " + getString(R.string.accountsdk_login_other_account)
            val spannable = SpannableString(text)
            spannable.setSpan(FlippableImageSpan(drawableWhite), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            btnLoginOtherAccount.text = spannable
        }
        btnLoginOtherAccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S6")
                // Ignore taps that come within a second of the last accepted one
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    lastClickTime = System.currentTimeMillis()
                    startLogin()
                }
                AccountAnalytics.reportFullClick(ScreenName.SWITCH, "login_other")
            }
        })
        StatisticsApi.recordFullScreenEventWithValue("15", null, "C15A1L1", null)
        // This default result means any close still returns `RESULT_OK`; `finish` overwrites it
        // with the protocol intent.
        setResult(Activity.RESULT_OK, intent)
        if (!AccountLanauageUtil.isSupportedLanguage()) {
            // The text is shrunk to 14sp when the current language is not supported.
            btnLoginOtherAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        AccountAnalytics.reportAccountView(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SWITCH))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the scene flag set in `onCreate`.
        StatisticsApi.sceneSwitch = false
    }

    override fun getFinishCode() = 15
}
