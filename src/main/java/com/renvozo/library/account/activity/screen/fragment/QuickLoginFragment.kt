/*
 * Shows a half-screen login that uses the operator's one-tap token, with SMS and third-party
 * platforms as other routes. onViewCreated finds the operator and finishes if there is none. It
 * then stores the operator in both view models and wires the title, the SMS button and the login
 * button. It also places the platform-login and agreement child fragments. The login button waits
 * until ruleViewModel.runAfterAgreement lets it through. After that, quickLogin watches a LiveData
 * base token: null shows an error, and a token logs in. Both paths get onDialogItemClick, which
 * moves to SMS login through LoginPrecheck.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import analytics.AccountAnalytics
import app.prefetch.NetworkStateReceiver
import databinding.QuickLoginBinding
import precheck.LoginPrecheck
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.util.login.LoginSession

class QuickLoginFragment : BaseBindingAccountLoginFragment<QuickLoginBinding, AccountQuickLoginViewModel>(), BackKeyFragment {

    /**
     * Handed to the view model's error and login dialogs, so a dialog item can switch to SMS
     * login.
     */
    private val onDialogItemClick: () -> Unit = { startSmsLogin() }

    override fun getLayoutId() = R.layout.account_sdk_quick_login_dialog

    override fun getLoginViewModelClass() = AccountQuickLoginViewModel::class.java

    override fun getPageType() = 3

    /**
     * Clears the retry flag on view destruction. onViewCreated has already cleared it once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NetworkStateReceiver.setRetrying(false)
    }

    /**
     * Only reports the back key to analytics and statistics. It returns false and does not call
     * finishActivity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.reportHalfClick(
            ScreenName.QUICK,
            "key_back",
            ruleViewModel.isAgreed,
            MobileOperator.getStaticsOperatorName(loginViewModel.mobileOperator)
        )
        StatisticsApi.recordCategoryEvent(
            SceneType.HALF_SCREEN, "10", "2", "C10A2L1S5",
            MobileOperator.getStaticsOperatorName(loginViewModel.mobileOperator)
        )
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an operator the activity finishes and none of the views or child fragments are
        // set up.
        val operator = MobileOperatorHelper.getMobileOperator(activity)
        if (operator == null) {
            finishActivity()
            return
        }
        //设置关闭按钮显隐
        if (accessPage.isFirstPage()) {
            //有返回键,显示关闭按钮
            dataBinding.titleView.setBackImageResource(
                DefaultAccountConfig.getCloseIconRes()
            )
        }
        // Filled before any listener can fire, because the handlers, onKeyDown and finishActivity
        // read the operator from these view models.
        loginViewModel.scene = SceneType.HALF_SCREEN
        loginViewModel.mobileOperator = operator
        ruleViewModel.mobileOperator = operator
        //半屏 取消网络重试阻塞
        NetworkStateReceiver.setRetrying(false)
        // Reports "back" to analytics. finishActivity then records C10A2L1S4.
        dataBinding.titleView.setOnCloseListener {
            AccountAnalytics.reportHalfClick(
                ScreenName.QUICK, "back", ruleViewModel.isAgreed,
                MobileOperator.getStaticsOperatorName(operator)
            )
            finishActivity()
        }

        // The help icon is added only when isStatusBarVisible is true. It opens the help center
        // with the argument 1.
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.titleView.setRightImageAndListener(
                DefaultAccountConfig.getQuestionIconRes()
            ) {
                AccountAnalytics.reportHalfClick(
                    ScreenName.QUICK, "help", ruleViewModel.isAgreed,
                    MobileOperator.getStaticsOperatorName(
                        operator
                    )
                )
                AccountSdkHelpCenterActivity.start(it.context, 1)
            }
        }

        // This button leads to SMS login. It reports "phone" and C10A2L1S3 first.
        dataBinding.loginLayout.cancelButton.setOnClickListener {
            AccountAnalytics.reportHalfClick(
                ScreenName.QUICK, "phone", ruleViewModel.isAgreed,
                MobileOperator.getStaticsOperatorName(operator)
            )
            StatisticsApi.recordCategoryEvent(
                SceneType.HALF_SCREEN, "10", "2", "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(operator)
            )
            startSmsLogin()
        }

        dataBinding.loginLayout.btnLoginQuick.setOnClickListener { view ->
            AccountAnalytics.reportHalfClick(
                ScreenName.QUICK, "login",
                ruleViewModel.isAgreed,
                MobileOperator.getStaticsOperatorName(operator)
            )
            // Returns if there is no activity. A non-null activity of another type would make the
            // cast throw.
            val activity = activity as BaseAccountSdkActivity? ?: return@setOnClickListener
            // quickLogin runs only once the rule view model allows it after the agreement check.
            ruleViewModel.runAfterAgreement(activity) { quickLogin(activity, operator) }
        }

        // Records the shown event together with the scene the login session came from.
        StatisticsApi.recordEventWithValue(
            "10",
            loginSession.fromScene,
            "C10A1L1",
            MobileOperator.getStaticsOperatorName(operator)
        )
        // Reports the page view with the current agreement state and carrier name set on
        // accessPage.
        AccountAnalytics.reportAccountView(
            accessPage.setAgree(ruleViewModel.isAgreed)
                .setCarrierName(MobileOperator.getStaticsOperatorName(operator))
        )

        //加载第三方登录信息
        childFragmentManager.beginTransaction()
            .replace(R.id.fly_platform_login, AccountPlatformExpandableFragment.newInstance(loginSession))
            .commit()

        // Places the agreement rule fragment in its container. Like the platform fragment, it is
        // committed without waiting.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commit()
    }

    /**
     * The SMS fragment opens only when LoginPrecheck calls start. It receives the same
     * loginSession and does nothing without a screen activity.
     */
    private fun startSmsLogin() {
        //预登录检查
        LoginPrecheck.check(
            activity, AccountSdkPlatform.SMS,
            object : LoginPrecheck.PrecheckCallback {
                override fun start() {
                    val activity = getScreenActivity() ?: return
                    val smsFragment = AccountSdkSmsLoginFragment.newInstance(loginSession)
                    activity.switchFragment(this@QuickLoginFragment, smsFragment)
                }
            })
    }

    private fun quickLogin(activity: BaseAccountSdkActivity, operator: MobileOperator) {
        StatisticsApi.recordCategoryEvent(
            SceneType.HALF_SCREEN, "10", "2", "C10A2L1S1",
            MobileOperator.getStaticsOperatorName(operator)
        )
        // Each call starts a new request, and its observer is tied to this fragment's lifecycle.
        loginViewModel.fetchBaseToken(
            activity, operator, "half"
        ).observe(this, Observer { baseAccessToken ->
            if (baseAccessToken == null) {
                loginViewModel.showQuickLoginError(activity, onDialogItemClick)
            } else {
                loginViewModel.quickLogin(activity, operator, baseAccessToken, null, onDialogItemClick)
            }
        })
    }

    /**
     * Records C10A2L1S4 on every finish, then either lets the current screen activity handle back
     * or uses the base finish.
     */
    override fun finishActivity() {
        StatisticsApi.recordEventWithValue(
            "10",
            loginSession.fromScene,
            "C10A2L1S4",
            MobileOperator.getStaticsOperatorName(loginViewModel.mobileOperator)
        )
        val activity = getScreenActivity()
        if (activity?.isCurrentFragment(this) == true) {
            activity.handleBack()
        } else {
            super.finishActivity()
        }
    }

    companion object {
        /**
         * The session goes into the arguments under "login_session", so the platform will restore
         * it with the fragment.
         */
        fun newInstance(loginSession: LoginSession): QuickLoginFragment {
            val fragment = QuickLoginFragment()
            val bundle = Bundle()
            bundle.putParcelable("login_session", loginSession)
            fragment.arguments = bundle
            return fragment
        }
    }
}
