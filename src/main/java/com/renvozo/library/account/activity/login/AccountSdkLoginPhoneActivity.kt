/*
 * Runs a phone-number and password login screen: once the base class hands over the login session,
 * onLoginSessionReady sets up the area code, both input fields, the listeners and the agreement
 * and optional platform-login fragments. Each edit to the phone or password field calls
 * updateLoginButton, which copies the trimmed area code and phone into the shared
 * AccountSdkLoginUtil fields and the password into the companion's password. It then enables the
 * login button only when all three are non-empty. The area code picker's result rewrites the area
 * code label, and onResume rebinds the phone field whenever the area code has changed. The login
 * button runs attemptLogin through the agreement check, validates the inputs and passes them to
 * loginViewModel.login.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountPhoneViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.KeyboardUtils
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import com.renvozo.library.account.widget.PasswordLengthFilter

import config.AccountFeatureSwitch
import databinding.AccountsdkLoginPhoneBinding

/**
 * 手机号/密码登录界面
 */
class AccountSdkLoginPhoneActivity :
    BaseAccountLoginActivity<AccountsdkLoginPhoneBinding, AccountPhoneViewModel>(),
    View.OnClickListener {

    /**
     * Area code the phone field was last bound for in onResume; it stays null until a non-null
     * code is seen, which forces a bind on each resume until then.
     */
    private var lastAreaCode: String? = null

    override val sloganView: AccountSloganView
        get() = dataBinding.accountSloganView
    override val logoImage: ImageView
        get() = dataBinding.ivSloganBg
    override fun getLayoutId(): Int = R.layout.accountsdk_login_phone_activity

    override fun onLoginSessionReady(loginSession: LoginSession) {
        // The secure flag is added only when logging is fully off, so any debug level above NONE
        // keeps screenshots usable.
        if (AccountSdkLog.getDebugLevel() == AccountSdkLog.DebugLevel.NONE) {
            //安卓支持设置secure 可以让截屏和概览时的截屏 变成灰屏
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Only a screen that is not the first page swaps in the password-login title; the first
        // page keeps the title from the layout.
        if (!accessPage.isFirstPage()) {
            dataBinding.accountsdkLoginTopBar.setTitle(R.string.account_title_password_login)
        }
        StatisticsApi.recordFullScreenEvent("3", loginSession.fromScene, "C3A1L1")

        // 从登录会话中读取预设的区号
        loginSession.phoneExtra?.areaCode?.takeIf {
            // An empty preset area code is skipped, leaving the label as the layout set it.
            it.isNotEmpty()
        }?.let {
            // Normalises to a single leading plus: a preset of "44" is shown as "+44", while "+44"
            // is shown unchanged.
            if (it.startsWith("+")) {
                dataBinding.tvLoginPhoneAreacode.text = it
            } else {
                dataBinding.tvLoginPhoneAreacode.setText(String.format("+%s", it))
            }
        }
        // 将光标置于文字末尾
        dataBinding.etLoginPhoneNum.setSelection(dataBinding.etLoginPhoneNum.text!!.length)
        // The password always starts empty, whatever the field held before.
        dataBinding.etLoginPhonePassword.setText("")
        // Replaces any filters from the layout with a single PasswordLengthFilter given a length
        // of 16.
        dataBinding.etLoginPhonePassword.filters =
            arrayOf<InputFilter>(PasswordLengthFilter(this, 16, true))
        dataBinding.etLoginPhonePassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Done key only hides the keyboard and consumes the event; it does not start a
                // login. Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(this@AccountSdkLoginPhoneActivity)
                    //收键盘
                    return true
                }
                return false
            }
        })
        // 密码默认以密文显示
        dataBinding.etLoginPhonePassword.transformationMethod = PasswordTransformationMethod()
        // Posting defers the focus choice until the field's queued message runs, so it reads the
        // phone text after the setup above has finished.
        dataBinding.etLoginPhonePassword.post {
            // 若手机号输入框已有手机号，将焦点跳至密码输入框
            if (dataBinding.etLoginPhoneNum.text!!.isNotEmpty()) {
                dataBinding.etLoginPhonePassword.requestFocus()
            } else {
                dataBinding.etLoginPhoneNum.requestFocus()
            }
        }
        // The top-bar back button logs the same scene event as the hardware back key in
        // onBackPressed, then finishes.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.reportFullClick(ScreenName.PASSWORD, "back", ruleViewModel.isAgreed)
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S4")
            finish()
        }
        // The help button in the top bar is only added when the status bar is configured as
        // visible.
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.accountsdkLoginTopBar.setRightButtonClickListener(DefaultAccountConfig.getQuestionIconRes()) {
                AccountAnalytics.reportFullClick(
                    ScreenName.PASSWORD,
                    "help",
                    ruleViewModel.isAgreed
                )
                AccountSdkHelpCenterActivity.start(this, 4)
            }
        }
        dataBinding.tvLoginPhoneAreacode.setOnClickListener(this)
        // Toggling the checkbox lets LoginUiHelper switch the password field between masked and
        // plain text.
        dataBinding.cbShowPassword.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                LoginUiHelper.updateShowPsw(
                    this@AccountSdkLoginPhoneActivity,
                    isChecked,
                    dataBinding.etLoginPhonePassword
                )
            }
        })
        dataBinding.btnLogin.setOnClickListener(this)
        // 刷新登录按钮
        updateLoginButton()
        // 注册手机号/密码监听器
        bindTextWatchers()
        // The view report carries the access page with the agreement state as it is at setup time.
        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state has
        // already been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commitAllowingStateLoss()
        // The platform-login fragment is added only when the feature switch enables it, and it
        // gets the same session.
        if (AccountFeatureSwitch.isShowPlatformLabelPasswordLoginPage()) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fly_platform_login,
                    AccountPlatformExpandableFragment.newInstance(loginSession)
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * 注册手机号/密码监听器
     */
    private fun bindTextWatchers() {
        // Phone-field watcher; only afterTextChanged does work.
        dataBinding.etLoginPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // 刷新登录按钮
                updateLoginButton()
                // Clears the password once the trimmed phone is empty, for example when the field
                // holds only spaces. That setText fires the password watcher, which calls
                // updateLoginButton again.
                if (TextUtils.isEmpty(AccountSdkLoginUtil.PHONE) && !TextUtils.isEmpty(password)) {
                    dataBinding.etLoginPhonePassword.setText("")
                }
            }
        })
        dataBinding.etLoginPhonePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // 刷新登录按钮
                updateLoginButton()
            }
        })
    }

    /**
     * 根据手机号/密码，刷新登录按钮的状态
     */
    fun updateLoginButton() {
        // Trimming first makes the enable check read the current text, not values left in the
        // shared fields by an earlier call.
        trimInputs()
        LoginUiHelper.updateBtnEnable(
            (!TextUtils.isEmpty(AccountSdkLoginUtil.AREACODE)
                    && !TextUtils.isEmpty(AccountSdkLoginUtil.PHONE)
                    && !TextUtils.isEmpty(password)),
            dataBinding.btnLogin
        )
    }

    // 读取区号、手机号和密码，并去除首尾空白
    private fun trimInputs() {
        // Every plus sign is removed before trimming, so a label of "+ 86 " yields "86". AREACODE
        // and PHONE are static fields on AccountSdkLoginUtil, so their values outlive this screen.
        val countryCode = dataBinding.tvLoginPhoneAreacode.text.toString().replace("+", "")
        AccountSdkLoginUtil.AREACODE = countryCode.trim { it <= ' ' }
        val phoneNumber = dataBinding.etLoginPhoneNum.text.toString()
        AccountSdkLoginUtil.PHONE = phoneNumber.trim { it <= ' ' }
        // The password goes into the companion property, whose setter is private to this class.
        password = dataBinding.etLoginPhonePassword.text.toString().trim { it <= ' ' }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 is the request code passed when the area code picker is started in onClick.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing or null bean leaves the area code label and AREACODE unchanged.
                val bean =
                    data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
                if (bean != null) {
                    val mobileCode = bean.code
                    dataBinding.tvLoginPhoneAreacode.setText(
                        String.format(
                            "+%s",
                            mobileCode
                        )
                    )
                    // AREACODE is updated at once, so the check in onResume, which Android runs
                    // after this callback, sees the new code and rebinds the phone field.
                    AccountSdkLoginUtil.AREACODE = mobileCode
                }
            }
        }
    }

    override fun onBackPressed() {
        // super runs first, so the back handling happens before the analytics calls.
        super.onBackPressed()
        AccountAnalytics.reportFullClick(ScreenName.PASSWORD, "key_back", ruleViewModel.isAgreed)
        StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S4")
    }

    override fun getViewModelClass(): Class<AccountPhoneViewModel> = AccountPhoneViewModel::class.java
    override val topBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login_phone_areacode -> {
                AccountAnalytics.reportFullClick(ScreenName.PASSWORD, "area_code", ruleViewModel.isAgreed)
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S2")
                //区号选择
                startActivityForResult(
                    Intent(
                        this@AccountSdkLoginPhoneActivity,
                        AccountSdkMobilePhoneCodeActivity::class.java
                    ),
                    17
                )
            }
            R.id.btn_login -> {
                AccountAnalytics.reportFullClick(ScreenName.PASSWORD, "login", ruleViewModel.isAgreed)
                hideKeyboard()
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "3", "2", "C3A2L1S1")
                // attemptLogin is passed to ruleViewModel.runAfterAgreement, which decides when or
                // whether it runs.
                ruleViewModel.runAfterAgreement(this@AccountSdkLoginPhoneActivity) {
                    attemptLogin()
                }
            }
        }
    }

    /**
     * Fields are read again so validation uses the text present when this runs. Each check returns
     * early on failure, and password is non-null at the login call because trimInputs has just
     * assigned it a String.
     */
    private fun attemptLogin() {
        trimInputs()
        if (!LoginUiHelper.checkAreaCode(
                this@AccountSdkLoginPhoneActivity,
                AccountSdkLoginUtil.AREACODE,
                AccountSdkLoginUtil.PHONE
            )
        ) {
            return
        }

        if (!LoginUiHelper.checkPassword(
                this@AccountSdkLoginPhoneActivity,
                password,
                true
            )
        ) {
            return
        }
        loginViewModel.login(
            this@AccountSdkLoginPhoneActivity,
            AccountSdkLoginUtil.AREACODE,
            AccountSdkLoginUtil.PHONE,
            password!!,
            null
        )
    }

    override fun onResume() {
        super.onResume()
        // 区号变化时，更新手机号输入框的最大长度
        if (lastAreaCode == null || (AccountSdkLoginUtil.AREACODE != null && lastAreaCode != AccountSdkLoginUtil.AREACODE)) {
            // The first resume always binds. Later ones rebind only when AREACODE is non-null and
            // differs, for example "86" changing to "1" after the picker returns.
            lastAreaCode = AccountSdkLoginUtil.AREACODE
            LoginUiHelper.bindPhoneInput(this, lastAreaCode, dataBinding.etLoginPhoneNum)
        }
    }

    override fun getFinishCode(): Int = 0

    override fun getActivityType(): Int = 5

    companion object {

        /**
         * Companion storage, so the last trimmed password is shared by all instances and kept
         * after the activity finishes.
         */
        var password: String? = null
            private set

        /**
         * The session is cloned with UI.FULL_SCREEN before being put in the intent.
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, because Android requires it
         * to start an activity from outside an activity.
         */
        fun startLogin(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginPhoneActivity::class.java)
            intent.putExtra("login_session", loginSession.clone(UI.FULL_SCREEN))
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
