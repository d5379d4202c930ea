/*
 * Drives an email-and-password login screen, built on the base login activity with a view model
 * that performs the actual login. When a login session is ready, it wires up the views, reporting
 * callbacks and sub-fragments. Text watchers and the click handler copy both trimmed fields into
 * state. The email goes to the shared AccountSdkLoginUtil.email and the password to a private
 * field. That state decides whether the login button is enabled and supplies the values for
 * emailLogin.
 */
package com.renvozo.library.account.activity.login

import android.widget.ImageView
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountEmailLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.PasswordLengthFilter
import account.databinding.LoginEmailBinding
import config.AccountFeatureSwitch

class AccountSdkLoginEmailActivity :
    BaseAccountLoginActivity<LoginEmailBinding, AccountEmailLoginViewModel>(), View.OnClickListener {

    /**
     * Holds the trimmed password from the last readInputs call; it stays null until that first
     * runs.
     */
    private var password: String? = null

    /**
     * Trimming with it <= ' ' strips spaces and control characters from both ends. The email is
     * stored in the shared AccountSdkLoginUtil field rather than on this activity.
     */
    private fun readInputs() {
        AccountSdkLoginUtil.email = dataBinding.etLoginEmail.text.toString().trim { it <= ' ' }
        password = dataBinding.etLoginEmailPassword.text.toString().trim { it <= ' ' }
    }

    private fun loginWithEmail() {
        // The !! relies on readInputs having run first, which onClick does just before this is
        // reached, so password is a non-null string here.
        loginViewModel.emailLogin(this, AccountSdkLoginUtil.email, password!!, null)
    }

    override val topBar: AccountSdkNewTopBar get() = dataBinding.accountsdkLoginTopBar

    override fun getFinishCode() = 0

    override val sloganView: AccountSloganView get() = dataBinding.accountSloganView

    override val logoImage: ImageView get() = dataBinding.ivSloganBg

    override fun getLayoutId() = R.layout.accountsdk_login_email_activity

    override fun onLoginSessionReady(loginSession: LoginSession) {

        // The window is marked secure, which blocks screenshots and screen recording, only when
        // debug logging is off.
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        if (!accessPage.isFirstPage()) {
            dataBinding.accountsdkLoginTopBar.setTitle(R.string.account_title_email_login)
        }
        StatisticsApi.recordFullScreenEvent("9", loginSession.fromScene, "C9A1L1")

        // A non-empty email from the session wins; otherwise the email kept in AccountSdkLoginUtil
        // from an earlier screen is shown.
        if (!TextUtils.isEmpty(loginSession.email)) {
            dataBinding.etLoginEmail.setText(loginSession.email)
        } else {
            dataBinding.etLoginEmail.setText(AccountSdkLoginUtil.email)
        }
        // Moves the cursor to the end of the prefilled email, for example position 9 for a
        // 9-character address.
        dataBinding.etLoginEmail.setSelection(dataBinding.etLoginEmail.text!!.length)

        //追加默认输入过滤器
        dataBinding.etLoginEmailPassword.filters = arrayOf<InputFilter>(
            PasswordLengthFilter(this, 16, true)
        )

        dataBinding.etLoginEmailPassword.transformationMethod =
            PasswordTransformationMethod()
        // Posting defers the focus change until the view is attached and laid out. Focus jumps to
        // the password only if an email was prefilled.
        dataBinding.etLoginEmailPassword.post {
            if (dataBinding.etLoginEmail.text!!.isNotEmpty()) {
                dataBinding.etLoginEmailPassword.requestFocus()
            }
        }

        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.reportFullClick(
                ScreenName.EMAIL, "back", ruleViewModel.isAgreed
            )
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "9", "2", "C9A2L1S3")
            finish()
        }
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.accountsdkLoginTopBar.setRightButtonClickListener(
                DefaultAccountConfig.getQuestionIconRes(),
                {
                    hideKeyboard()
                    AccountAnalytics.reportFullClick(
                        ScreenName.EMAIL, "help", ruleViewModel.isAgreed
                    )
                    AccountSdkHelpCenterActivity.start(this, 6)
                })
        }


        dataBinding.cbShowPassword.setOnCheckedChangeListener { _, isChecked ->
            LoginUiHelper.updateShowPsw(
                this, isChecked, dataBinding.etLoginEmailPassword
            )
        }

        // 登录按钮
        dataBinding.btnLoginEmail.setOnClickListener(this)

        // The watchers are added after the email prefill, so its setText does not trigger them;
        // this explicit call sets the button's initial state.
        updateLoginButton()
        //初始化输入框事件
        addTextWatchers()
        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))

        // The agreement fragment is always placed, while the platform login fragment is added only
        // when the feature switch allows it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment()).commit()
        val showPlatformLoginFeature = AccountFeatureSwitch.isPlatformLoginEnabled()
        if (showPlatformLoginFeature) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fly_platform_login, AccountPlatformExpandableFragment.newInstance(loginSession))
                .commit()
        }
    }

    fun addTextWatchers() {
        dataBinding.etLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // updateLoginButton runs readInputs first, so the shared email already holds this edit
            // when the check below reads it.
            override fun afterTextChanged(s: Editable) {
                updateLoginButton()
                // Emptying the email also clears the password. That setText fires the password
                // watcher, which recalculates the button again.
                if (TextUtils.isEmpty(AccountSdkLoginUtil.email) && !TextUtils.isEmpty(password)) {
                    dataBinding.etLoginEmailPassword.setText("")
                }
            }
        })

        dataBinding.etLoginEmailPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateLoginButton()
            }
        })

    }

    /**
     * 更新登录按钮状态
     */
    fun updateLoginButton() {
        // Reads the fields again so the enable decision uses the current text. The button is
        // enabled only when both trimmed values are non-empty; for example, "  " in the password
        // counts as empty.
        readInputs()
        LoginUiHelper.updateBtnEnable(
            !TextUtils.isEmpty(AccountSdkLoginUtil.email) && !TextUtils.isEmpty(
                password
            ), dataBinding.btnLoginEmail
        )
    }

    override fun onBackPressed() {
        // Reporting happens after super.onBackPressed, which normally starts finishing the
        // activity.
        super.onBackPressed()
        AccountAnalytics.reportFullClick(ScreenName.EMAIL, "key_back", ruleViewModel.isAgreed)
        StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "9", "2", "C9A2L1S3")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login_email -> {
                hideKeyboard()
                AccountAnalytics.reportFullClick(
                    ScreenName.EMAIL, "login", ruleViewModel.isAgreed
                )
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "9", "2", "C9A2L1S1")

                // The inputs are read again here so validation and login use exactly the text
                // present at the click.
                readInputs()
                if (LoginUiHelper.isValidEmail(this, AccountSdkLoginUtil.email)
                    && LoginUiHelper.checkPassword(this, password, true)
                ) {
                    // Email format and password are checked first. The login runs only through
                    // runAfterAgreement, which gates it on the rules agreement.
                    ruleViewModel.runAfterAgreement(this) {
                        loginWithEmail()
                    }
                }
            }
            else -> {
            }
        }

    }

    override fun completeOtherLogin(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // After a third-party login completes, both fields are cleared. Their watchers then reset
        // the shared email to empty and disable the button.
        super.completeOtherLogin(platform, loginSuccessBean)
        dataBinding.etLoginEmail.setText("")
        dataBinding.etLoginEmailPassword.setText("")
    }

    override fun getViewModelClass(): Class<AccountEmailLoginViewModel> {
        return AccountEmailLoginViewModel::class.java
    }

    override fun getActivityType(): Int {
        return 7
    }

    companion object {

        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginEmailActivity::class.java)
            // The session is passed under the "login_session" key as a clone marked
            // UI.FULL_SCREEN.
            intent.putExtra(
                "login_session", loginSession.clone(UI.FULL_SCREEN)
            )
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. Note that this assignment replaces any flags already on the
            // intent.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

    }
}
