/*
 * Hosts a half-screen SMS login that swaps one child fragment in R.id.fragment_content between the
 * phone-input screen and the code-verify screen. In onViewCreated the login view model is wired up
 * and started, and its verifyPhoneData LiveData is observed: a non-null value shows the verify
 * screen and null shows the input screen. Cancel, other-login, logoff and back events from the
 * verify screen reset to the input screen, with some of them first clearing the stored phone
 * number. Back key and top-bar close go to the child BackKeyFragment first, then from verify to
 * input, and otherwise close the activity.
 */
package com.renvozo.library.account.activity.screen.fragment

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.KeyboardUtils
import com.renvozo.library.account.util.login.LoginSession
import account.databinding.HalfScreenBinding

class AccountSdkSmsLoginFragment: BaseBindingAccountLoginFragment<HalfScreenBinding, AbstractPhoneLoginViewModel>(), BackKeyFragment{
    companion object{
        /**
         * The session is stored in the arguments bundle under "login_session", which Android keeps
         * across fragment recreation.
         */
        fun newInstance(loginSession: LoginSession): AccountSdkSmsLoginFragment{
            return AccountSdkSmsLoginFragment().also {
                val bundle = Bundle()
                bundle.putParcelable("login_session", loginSession)
                it.arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_sms_fragment
    }

    override fun getLoginViewModelClass(): Class<AbstractPhoneLoginViewModel> {
        return AbstractPhoneLoginViewModel::class.java
    }

    /**
     * Requests for AbstractPhoneLoginViewModel, the class named by getLoginViewModelClass, are
     * redirected to AccountSdkSmsLoginViewModel. Any other class passes unchanged to
     * AndroidViewModelFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return object : ViewModelProvider.AndroidViewModelFactory(requireActivity().application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                var modelClass: Class<T> = modelClass
                if (modelClass == AbstractPhoneLoginViewModel::class.java) {
                    modelClass =
                        AccountSdkSmsLoginViewModel::class.java as Class<T>
                }
                return super.create(modelClass)
            }
        }
    }

    /**
     * @return 是否已显示键盘输入界面
     */
    private fun isSmsInputShown(): Boolean {
        // True only when the input fragment is the current child. Because commit is asynchronous,
        // right after switchFragment the previous child may still be found here.
        return childFragmentManager.findFragmentById(R.id.fragment_content) is NewAccountSdkSmsInputFragment
    }

    override fun onCancelLogin(loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onCancelLogin(loginSuccessBean)
        if (!isSmsInputShown()) {
            //验证码界面，切换到键盘界面
            switchFragment(null)
        }
    }

    override fun onOtherLoginSelected(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onOtherLoginSelected(platform, loginSuccessBean)
        // A non-empty platform leaves the verify screen as it is; only an empty platform resets to
        // input.
        if (!isSmsInputShown() && platform.isEmpty()) {
            //验证码界面，清空手机号，切换到键盘界面
            loginViewModel.verifyPhoneData.value?.phoneNum = ""
            // The area code is kept and only the number is blanked; a null phoneExtra stays null.
            loginViewModel.phoneExtra?.let {
                loginViewModel.phoneExtra =
                    AccountSdkPhoneExtra(
                        it.areaCode,
                        ""
                    )
            }
            switchFragment(null)
        }
    }

    /**
     * Same reset as onOtherLoginSelected, without the platform check.
     */
    override fun onLogoff() {
        if (!isSmsInputShown()) {
            //验证码界面，已注销，切换到键盘界面
            loginViewModel.verifyPhoneData.value?.phoneNum = ""
            loginViewModel.phoneExtra?.let {
                loginViewModel.phoneExtra =
                    AccountSdkPhoneExtra(
                        it.areaCode,
                        ""
                    )
            }
            switchFragment(null)
        }
    }

    /**
     * Every key returns true, so non-back keys are consumed without action. For back, a true
     * result from handleKeyBack means the child or the verify-to-input switch already handled it;
     * otherwise the page closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode != KeyEvent.KEYCODE_BACK || handleKeyBack(keyCode, event))
            return true
        handleBackPress()
        return true
    }

    /**
     * 处理返回事件
     */
    private fun handleBackPress() {
        // Counts as handled only if a screen activity exists and this fragment is its current one;
        // the activity's handleBack then takes over.
        val handled = getScreenActivity()?.let {
            if (it.isCurrentFragment(this)) {
                it.handleBack()
                true
            } else false
        } ?: false
        when {
            handled -> {
                // 无操作
            }
            else -> {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "4", "2", "C4A2L1S3")
                // The finish is posted to the top bar's queue so it runs 60 ms later on the UI
                // thread.
                if (KeyboardUtils.isKeyboardVisible(requireActivity())) {
                    //键盘可见时延迟关闭
                    dataBinding.topBar.postDelayed({ finishActivity() }, 60)
                } else {
                    finishActivity()
                }
            }
        }
    }

    /**
     * @return 处理了返回事件
     */
    private fun handleKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        // The child gets the first chance; if it consumes the key, no analytics are reported here.
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_content)
        if (fragment is BackKeyFragment) {
            val handled = fragment.onKeyDown(keyCode, event)
            if (handled) return true
        }
        // A real key event with a non-zero downTime reports "key_back". The top-bar close passes a
        // null event and reports "back".
        val elementName = if (event != null && event.downTime != 0L) {
            "key_back"
        } else {
            "back"
        }
        // Returning false on the input screen lets the caller close the page. On the verify
        // screen, back goes to the input screen and consumes the event.
        if (isSmsInputShown()) {
            AccountAnalytics.reportHalfClick(ScreenName.SMS, elementName, ruleViewModel.isAgreed)
            return false
        } else {
            AccountAnalytics.reportHalfClick(ScreenName.SMS_VERIFY, elementName)
            switchFragment(null)
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rule view model and scene are set before startLogin so the login starts with them in
        // place.
        loginViewModel.ruleViewModel = ruleViewModel
        loginViewModel.scene = SceneType.HALF_SCREEN
        loginViewModel.startLogin(requireActivity(), loginSession)
        dataBinding.topBar.setOnCloseListener {
            // The close button uses the same path as the hardware back key.
            if(!handleKeyBack(KeyEvent.KEYCODE_BACK, null)) handleBackPress()
        }

        if (DefaultAccountConfig.isStatusBarVisible()) {
            //显示帮助中心按钮
            dataBinding.topBar.setRightImageAndListener(
                DefaultAccountConfig.getQuestionIconRes()
            ) { v: View ->
                if (isSmsInputShown()) {
                    AccountAnalytics.reportHalfClick(ScreenName.SMS, "help", ruleViewModel.isAgreed)
                } else {
                    AccountAnalytics.reportHalfClick(ScreenName.SMS_VERIFY, "help")
                }
                //跳转帮助中心
                AccountSdkHelpCenterActivity.start(v.context, 2)
            }
        }
        StatisticsApi.recordEvent("4", loginSession.fromScene, "C4A1L1")
        //监听验证数据，切换界面
        loginViewModel.verifyPhoneData.observe(viewLifecycleOwner, Observer<AccountSdkVerifyPhoneDataBean> {
            switchFragment(it)
        })
        //显示键盘界面
        switchFragment(null)
        AccountAnalytics.reportAccountView(
            accessPage.setAgree(ruleViewModel.isAgreed)
        )
    }

    /**
     * 切换内部Fragment
     */
    private fun switchFragment(bean: AccountSdkVerifyPhoneDataBean?) {
        // Both branches replace the child. The top-bar icon changes only on the first page: close
        // on input, back on verify.
        if (bean == null) {
            //显示输入键盘
            if (accessPage.isFirstPage()) {
                dataBinding.topBar.setBackImageResource(DefaultAccountConfig.getCloseIconRes())
            }

            val smsLoginFragment = NewAccountSdkSmsInputFragment.newInstance()
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, smsLoginFragment).commit()
        } else {
            //显示短信验证码
            if (accessPage.isFirstPage()) {
                dataBinding.topBar.setBackImageResource(DefaultAccountConfig.getBackIconRes())
            }

            AccountAnalytics.reportAccountView(
                AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.SMS_VERIFY)
            )
            StatisticsApi.recordEvent("4", loginSession.fromScene, "C4A1L2")
            // Any pending toast text is blanked before the verify screen appears.
            loginViewModel.toastData.value = ""
            val verifyFragment = NewAccountSdkSmsVerifyFragment.newInstance()
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, verifyFragment).commit()
        }
    }

    override fun getPageType(): Int {
        return 4
    }
}
