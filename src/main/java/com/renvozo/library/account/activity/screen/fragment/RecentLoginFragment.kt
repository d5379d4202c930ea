/*
 * Shows the user's recent accounts as a horizontal list in the half-screen login scene and starts
 * a login from whichever entry is tapped. onViewCreated prepares the view model's recent list,
 * binds its adapter, and registers two listener objects that the view model calls for
 * history-account and SSO item taps. Both logins are handed to ruleViewModel.runAfterAgreement
 * with the host BaseAccountSdkActivity. A history login uses the device password, and its callback
 * removes this fragment and routes to quick login. When another login is chosen,
 * onOtherLoginSelected copies the chosen user's phone into the shared LoginSession before routing
 * to phone login.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import account.databinding.AccountFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.QuickLoginUtils

/**
 * 展示最近登录的账号
 */
class RecentLoginFragment : BaseBindingAccountLoginFragment<AccountFragmentBinding, AccountSdkRecentViewModel>(),
    BackKeyFragment {

    companion object Factory {
        /**
         * 构造函数
         */
        fun newInstance(loginSession: LoginSession): RecentLoginFragment {
            val fragment = RecentLoginFragment()
            val args = Bundle()
            // The session travels in the fragment arguments rather than a constructor parameter,
            // because Android rebuilds fragments through the no-argument constructor and restores
            // only their arguments.
            args.putParcelable("login_session", loginSession)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPageType(): Int {
        return 14
    }

    override fun getLoginViewModelClass(): Class<AccountSdkRecentViewModel> {
        return AccountSdkRecentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.account_sdk_login_screen_recent_fragment
    }

    /**
     * Records the back press in both statistics channels and returns false; it does not act on the
     * key itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S1")
        AccountAnalytics.reportHalfClick(ScreenName.RECENT, "key_back", ruleViewModel.isAgreed)
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the first page gets the configured close icon; later pages keep the back image from
        // the layout.
        if (accessPage.isFirstPage()) {
            dataBinding.titleView.setBackImageResource(DefaultAccountConfig.getCloseIconRes())
        }
        dataBinding.titleView.setSubTitle(getString(R.string.account_sdk_click_rect_to_login))

        loginViewModel.scene = SceneType.HALF_SCREEN

        loginViewModel.initRecentList(ScreenName.RECENT, "14", "C14A3L1", "C14A3L2")

        // The adapter belongs to the view model, so the list data lives there and survives this
        // view being rebuilt.
        dataBinding.recyclerView.adapter = loginViewModel.adapter

        dataBinding.leftText.setOnClickListener {
            // With no history entries left, the fragment first removes itself from a FragmentHost
            // activity and then asks the view model to add an account.
            if (loginViewModel.dataBeans.isEmpty()) {
                attachToActivity()
            }

            loginViewModel.onAddAccount(view.context, this, loginSession)

            // Recomputed after onAddAccount in case that call changed cachedHistoryBean.
            dataBinding.leftText.isEnabled = (loginViewModel.cachedHistoryBean != null)

            AccountAnalytics.reportHalfClick(ScreenName.RECENT, "clear", ruleViewModel.isAgreed)
        }
        // Initial state: the left button starts disabled when no cached history bean exists.
        dataBinding.leftText.isEnabled = (loginViewModel.cachedHistoryBean != null)
        dataBinding.rightText.setOnClickListener {
            AccountAnalytics.reportHalfClick(ScreenName.RECENT, "login_other", ruleViewModel.isAgreed)

            loginViewModel.openLoginPage(view.context, this, loginSession)
        }
        dataBinding.titleView.setOnCloseListener {
            StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S1")
            finishActivity()
            AccountAnalytics.reportHalfClick(ScreenName.RECENT, "back", ruleViewModel.isAgreed)
        }
        loginViewModel.onHistoryLoginClickListener = (object : AccountSdkRecentViewModel.OnHistoryLoginClickListener {
            override fun onHistoryLoginClick() {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S2")
                AccountAnalytics.reportHalfClick(ScreenName.RECENT, "history", ruleViewModel.isAgreed)
                // The bean is read when the tap happens. If it is null, or the fragment has no
                // activity, only the event records above take place.
                loginViewModel.currentHistoryBean?.let { bean ->
                    (activity as BaseAccountSdkActivity?)?.let { activity ->
                        ruleViewModel.runAfterAgreement(activity) {
                            startHistoryLogin(activity, bean)
                        }
                    }
                }
            }
        })

        loginViewModel.onSsoItemClickListener = (object : AccountSdkRecentViewModel.OnSsoItemClickListener {
            override fun onSsoItemClick(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean) {
                AccountAnalytics.reportHalfClick(
                    ScreenName.RECENT,
                    "sso",
                    ruleViewModel.isAgreed, loginAppName = ssoLoginData.app_name
                )

                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S3")
                (activity as BaseAccountSdkActivity?)?.let { activity ->
                    ruleViewModel.runAfterAgreement(activity) {
                        loginViewModel.loginBySso(activity, ssoLoginData, null)
                    }
                }
            }
        })

        // Agreement state is sampled once here, when the view is created.
        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))

        StatisticsApi.recordEventWithValue("14", null, "C14A1L1", null)
        dataBinding.recyclerView.layoutManager =
            object : LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false) {
                // Index 1 of extraLayoutSpace is the end side. With first visible position 0 it
                // gets 3 screen widths; at 2 it gets 1 width. From position 3 on, the values from
                // super are left unchanged.
                override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                    //靠前位置时，额外预留 (3 - 首个可见位置) 个屏宽的布局空间
                    val i = findFirstVisibleItemPosition()
                    if (i < 3) {
                        extraLayoutSpace[1] = (3 - i) * resources.displayMetrics.widthPixels
                    }
                }
            }

        //协议勾选区域
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commit()
    }

    /**
     * Does not attach anything: when the activity implements FragmentHost it removes this
     * fragment, otherwise nothing happens.
     */
    private fun attachToActivity() {
        (activity as? FragmentHost)?.removeFragment(this)
    }

    private fun startHistoryLogin(activity: BaseAccountSdkActivity, bean: AccountSdkUserHistoryBean) {
        val viewModel = loginViewModel
        // When the view model invokes the trailing block, this fragment is removed and quick login
        // starts with the same session.
        viewModel.loginByDevicePassword(activity, bean, null) {
            attachToActivity()
            LoginRouter.startQuickLogin(activity, this, loginSession)
        }
    }

    override fun onOtherLoginSelected(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onOtherLoginSelected(platform, loginSuccessBean)

        // Null when the chosen user has no phone, and isSamePhone then receives null.
        loginSession.currentPhone = loginSuccessBean.user?.phone

        loginSession.phoneExtra?.let {
            // If the extra's number is the same phone per isSamePhone, it is replaced with an
            // extra that keeps the area code and has an empty number.
            if (QuickLoginUtils.isSamePhone(loginSession.currentPhone, it.phoneNumber)) {
                loginSession.phoneExtra = AccountSdkPhoneExtra(it.areaCode, "")
            }
        }

        LoginRouter.loginWithPhone(requireContext(), loginSession, this)
    }
}
