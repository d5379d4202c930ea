/*
 * Shows one SSO account, the one in SsoLoginCache.currentBean, with its avatar, name and an
 * app-name title, and logs in with it on request. If no bean is cached when the view is created,
 * the activity is finished before any setup. Taps go through onClick, which dispatches on view id
 * to close, switch to a non-SSO login, or run the SSO login through
 * ruleViewModel.runAfterAgreement. The bean is read again on every login tap, so the login uses
 * whatever the cache holds at that moment.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.common.enums.SceneType
import account.databinding.SsoLoginBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.SsoLoginCache

/**
 * 展示SSO登录的界面
 */
class ScreenSsoFragment : BaseBindingAccountLoginFragment<SsoLoginBinding, AccountSdkRecentViewModel>(),
        View.OnClickListener, BackKeyFragment {
    companion object Factory {
        /**
         * 构造函数
         */
        fun newInstance(loginSession: LoginSession): ScreenSsoFragment {
            val fragment = ScreenSsoFragment()
            val args = Bundle()
            // Stored in the arguments so the session survives the system recreating the fragment
            // through its no-argument constructor.
            args.putParcelable("login_session", loginSession)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPageType(): Int {
        return 0
    }

    override fun getLoginViewModelClass(): Class<AccountSdkRecentViewModel> {
        return AccountSdkRecentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_screen_sso_fragment
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_login_close -> {
                AccountAnalytics.reportHalfClick(ScreenName.SSO, "back", ruleViewModel.isAgreed)
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S3")
                finishActivity()
            }
            R.id.tv_login_switch -> {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S2")
                // A detached fragment returns here, so neither the route nor the analytics click
                // on the next lines happens.
                val activity = this.activity ?: return
                LoginRouter.loginWithoutSso(activity, this, loginSession)
                AccountAnalytics.reportHalfClick(ScreenName.SSO, "login_other", ruleViewModel.isAgreed)
            }
            R.id.btn_login_sso -> {
                // Read at click time. A null bean is still reported, with a null app name, but the
                // login is skipped.
                val bean = SsoLoginCache.currentBean
                AccountAnalytics.reportHalfClick(
                        ScreenName.SSO,
                        "login",
                        ruleViewModel.isAgreed,
                        null,
                        null,
                        loginAppName = bean?.app_name
                )

                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S1")
                val activity = this.activity as BaseAccountSdkActivity?
                if (activity != null && bean != null) {
                    ruleViewModel.runAfterAgreement(activity) {
                        loginViewModel.loginBySso(activity, bean, null)
                    }
                }
            }
        }
    }

    /**
     * Logs the back press in both channels and returns false without handling the key itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.reportHalfClick(ScreenName.SSO, "key_back", ruleViewModel.isAgreed)
        StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S3")
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = SsoLoginCache.currentBean
        // Nothing below runs without a cached bean: no listeners, no view binding, no view
        // analytics.
        if (bean == null) {
            finishActivity()
            return
        }

        if (accessPage.isFirstPage()) {
            dataBinding.titleView.setBackImageResource(DefaultAccountConfig.getCloseIconRes())
        }
        loginViewModel.initRecentList(ScreenName.SSO, "5", "", "C5A3L1")
        dataBinding.switchText.setOnClickListener(this)
        dataBinding.loginButton.setOnClickListener(this)

        AccountImageLoader.load(dataBinding.avatarView, bean.icon)

        dataBinding.tvLoginName.text = bean.screen_name
        val appName = bean.app_name
        // TextUtils.isEmpty is true for null or empty, and in that case the title keeps its layout
        // text.
        if (!TextUtils.isEmpty(appName)) {
            AccountSdkFacade.ensureInitialized()
            // htmlEncode escapes characters such as < and & in the app name, so Html.fromHtml
            // shows them as text and does not parse them as tags.
            val appTxt = "<font color=\"#4085FA\">${TextUtils.htmlEncode(appName)}</font>"
            dataBinding.tvSsoTitle.text =
                    Html.fromHtml(resources.getString(R.string.accountsdk_login_sso_msg_tip, appTxt))
        }

        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))

        StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "5", "1", "C5A1L1")
        // Unlike the close case in onClick, this path records no events before finishing.
        dataBinding.titleView.setOnCloseListener {
            finishActivity()
        }

        //协议勾选区域
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                .commit()
    }
}
