/*
 * Shows a full-screen one-tap login for the device's mobile operator and forces its resources into
 * a Chinese locale. When the base class hands over a login session, it resolves the operator and
 * closes if there is none. Otherwise it gives the operator to both view models, wires the top bar,
 * the SMS and quick-login buttons with analytics, and installs the agreement and platform
 * fragments. Quick login fetches a base access token through the view model, then either shows an
 * error dialog or passes the token on. Retrying in NetworkStateReceiver is switched on once the
 * session is ready and off again in onDestroy.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.LocaleContextWrapper
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import account.databinding.LoginQuickBinding
import precheck.LoginPrecheck
import app.prefetch.BaseAccessToken
import app.prefetch.NetworkStateReceiver
import analytics.AccountAnalytics
import java.util.Locale

class AccountSdkLoginActivity :
    BaseAccountLoginActivity<LoginQuickBinding, AccountQuickLoginViewModel>() {

    /**
     * Shared by the error-dialog path and the login path in quickLogin, so a dialog item leads
     * into the same precheck-guarded SMS flow as the cancel button.
     */
    private val dialogItemClickAction = { startSmsLogin() }

    override val logoImage: ImageView get() = dataBinding.ivSloganBg

    /**
     * All wiring happens here so that every listener captures the non-null operator resolved
     * below. Both view models get that same operator, and onBackPressed later reads it back from
     * loginViewModel.
     */
    override fun onLoginSessionReady(loginSession: LoginSession) {
        val mobileOperator = MobileOperatorHelper.getMobileOperator(this)
        // Without an operator there is no one-tap path to offer, so the activity closes before any
        // view, listener or fragment is set up.
        if (mobileOperator == null) {
            // 检查到没有手机运营商，直接finish掉页面，返回之前的页面
            finish()
            return
        }
        val sloganView = dataBinding.accountSloganView
        sloganView.visibility = View.VISIBLE
        loginViewModel.mobileOperator = mobileOperator
        ruleViewModel.mobileOperator = mobileOperator
        // Paired with setRetrying(false) in onDestroy. If the early finish() runs, this line is
        // skipped, and onDestroy still sets the flag to false.
        NetworkStateReceiver.setRetrying(true)
        dataBinding.accountsdkLoginTopBar.setRightImageResource(DefaultAccountConfig.getQuestionIconRes())
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.reportFullClick(
                ScreenName.QUICK,
                "back",
                ruleViewModel.isAgreed,
                MobileOperator.getStaticsOperatorName(mobileOperator)
            )
            StatisticsApi.recordCategoryEvent(
                SceneType.FULL_SCREEN,
                "10",
                "2",
                "C10A2L1S4",
                MobileOperator.getStaticsOperatorName(mobileOperator)
            )
            finish()
        }
        // The help click is attached only when this config check passes. The right icon itself is
        // set unconditionally just above.
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.accountsdkLoginTopBar.setRightButtonClickListener(DefaultAccountConfig.getQuestionIconRes()) {
                AccountAnalytics.reportFullClick(ScreenName.QUICK, "help", ruleViewModel.isAgreed, MobileOperator.getStaticsOperatorName(mobileOperator))
                AccountSdkHelpCenterActivity.start(this, 1)
            }
        }
        // Despite its name, this button opens SMS login rather than closing the screen, and it
        // reports the "phone" element name.
        dataBinding.loginButtons.cancelButton.setOnClickListener {
            AccountAnalytics.reportAccountClick(loginViewModel.loginAnalytics.setElementName("phone").setAgree(ruleViewModel.isAgreed).setCarrierName(MobileOperator.getStaticsOperatorName(mobileOperator)))
            StatisticsApi.recordCategoryEvent(
                SceneType.FULL_SCREEN, "10", "2", "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(mobileOperator)
            )
            startSmsLogin()
        }
        dataBinding.loginButtons.btnLoginQuick.setOnClickListener {
            // quickLogin runs only through runAfterAgreement. The click is reported right after
            // that call, with isAgreed read at that moment.
            ruleViewModel.runAfterAgreement(this) {
                quickLogin(mobileOperator)
            }
            AccountAnalytics.reportFullClick(ScreenName.QUICK, "login", ruleViewModel.isAgreed, MobileOperator.getStaticsOperatorName(mobileOperator))
        }

        // View events are recorded after all listeners are attached, using the session's
        // fromScene.
        StatisticsApi.recordFullScreenEventWithValue(
            "10", loginSession.fromScene, "C10A1L1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        AccountAnalytics.reportAccountView(
            accessPage.setAgree(ruleViewModel.isAgreed).setCarrierName(MobileOperator.getStaticsOperatorName(mobileOperator))
        )

        // Two separate transactions. Each replace swaps out whatever fragment already sits in its
        // container, so repeating this does not stack copies.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commit()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fly_platform_login,
                AccountPlatformExpandableFragment.newInstance(loginSession)
            ).commit()
    }

    /**
     * Records the attempt, then observes the LiveData returned by fetchBaseToken with this
     * activity as lifecycle owner. A null token is treated as failure and shows the error dialog.
     * Otherwise the token is passed to loginViewModel.quickLogin with null as the fourth argument.
     */
    private fun quickLogin(mobileOperator: MobileOperator) {
        StatisticsApi.recordCategoryEvent(
            SceneType.FULL_SCREEN, "10", "2", "C10A2L1S1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        loginViewModel.fetchBaseToken(
            this,
            mobileOperator,
            "full"
        ).observe(this, object : Observer<BaseAccessToken?> {

            override fun onChanged(accessToken: BaseAccessToken?) {
                if (accessToken == null) {
                    loginViewModel.showQuickLoginError(this@AccountSdkLoginActivity, dialogItemClickAction)
                } else {
                    loginViewModel.quickLogin(
                        this@AccountSdkLoginActivity,
                        mobileOperator,
                        accessToken,
                        null,
                        dialogItemClickAction
                    )
                }
            }
        })
    }

    /**
     * Builds the Locale from the language and country codes of the ZHCN entry.
     */
    private fun getChineseLocale(): Locale {
        val lanuage = AccountLanauageUtil.AccountLanuage.ZHCN
        return Locale(lanuage.lanCode, lanuage.countryCode)
    }

    /**
     * If the current language already equals the ZHCN code, resources are returned untouched.
     * Otherwise the shared Resources object is rewritten in place to the Chinese locale, so later
     * lookups resolve in Chinese. Example: on an en-US device the language "en" differs, so the
     * configuration is updated before returning, and later calls then take the early return.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        val locale = configuration.locale
        if (locale.language == AccountLanauageUtil.AccountLanuage.ZHCN.lanCode) {
            return resources
        }

        val updateConfiguration =
            LocaleContextWrapper.updateConfigurationLocale(resources, getChineseLocale())
        resources.updateConfiguration(updateConfiguration, resources.displayMetrics)
        return resources
    }

    override fun getViewModelClass() = AccountQuickLoginViewModel::class.java

    /**
     * The SMS activity starts only when LoginPrecheck calls start(), and it receives the
     * loginSession held by the base class.
     */
    private fun startSmsLogin() {
        LoginPrecheck.check(this, AccountSdkPlatform.SMS, object : LoginPrecheck.PrecheckCallback {
            override fun start() {
                AccountSdkLoginSmsActivity.start(this@AccountSdkLoginActivity, loginSession)
            }
        })
    }

    override val topBar: AccountSdkNewTopBar get() = dataBinding.accountsdkLoginTopBar

    override fun getActivityType(): Int = 3

    /**
     * Analytics run after super.onBackPressed() and use the operator stored in loginViewModel
     * during onLoginSessionReady.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AccountAnalytics.reportFullClick(ScreenName.QUICK, "key_back", ruleViewModel.isAgreed, MobileOperator.getStaticsOperatorName(loginViewModel.mobileOperator))
        StatisticsApi.recordCategoryEvent(
            SceneType.FULL_SCREEN, "10", "2", "C10A2L1S5",
            MobileOperator.getStaticsOperatorName(loginViewModel.mobileOperator)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkStateReceiver.setRetrying(false)
    }

    override fun getLayoutId(): Int = R.layout.accountsdk_login_quick_activity

    companion object Launcher {

        /**
         * The session travels under the "login_session" extra. A non-Activity context has no task
         * to join, so FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
         */
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
