/*
 * Base view model for phone-number login screens. Subclasses supply input checks,
 * verification-code sending, login requests, agreement handling and view binding through the
 * abstract and open hooks, while this class holds the state they share. A CountDownTimer started
 * by startCountdown writes the remaining milliseconds to countdownData each second. It writes -1
 * when the timer finishes or cancelCountdown runs, so observers can treat -1 as "no countdown
 * running". onCleared cancels the timer so it stops writing once the view model is gone.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.text.SpannableString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.LoginStateLiveData
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import account.databinding.LoginFormBinding
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkDialog
import config.AccountFeatureSwitch

abstract class AbstractPhoneLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    var loginSession: LoginSession? = null

    var ruleViewModel: AccountSdkRuleViewModel? = null

    var phoneExtra: AccountSdkPhoneExtra? = null

    private var countDownTimer: CountDownTimer? = null

    var adLoginSession: AdLoginSession? = null

    val countdownData = MutableLiveData<Long>()
    val verifyEnabledData = MutableLiveData<Boolean>()

    var isProtocolChecked: Boolean = true

    val verifyPhoneData: MutableLiveData<AccountSdkVerifyPhoneDataBean> = MutableLiveData()
    val loginHelper = LoginStateLiveData()

    @Volatile
    var isCountingDown: Boolean = true
        private set

    var loginMode = 1

    val toastData: MutableLiveData<String> = MutableLiveData()

    fun cancelCountdown() {
        countDownTimer?.cancel()
        // Posts the same -1 that onFinish posts, so a cancelled countdown resets observers exactly
        // like a finished one.
        countdownData.value = -1L
    }

    abstract fun prepareView()

    abstract fun onLoginClick(activity: BaseAccountSdkActivity)

    /**
     * 注册
     */
    abstract fun onRegisterClick(activity: BaseAccountSdkActivity)

    /* 链接点击事件 */
    abstract fun onForgetPasswordClick(activity: BaseAccountSdkActivity)

    /* 协议勾选事件 */
    abstract fun onAgreementChecked(checked: Boolean)

    /**
     * 是否显示协议
     */
    open fun shouldShowAgreement(): Boolean {
        return true
    }

    open fun getAgreementText(baseActivity: BaseAccountSdkActivity): SpannableString? {
        return null
    }

    abstract fun showAgreementDialog(context: Context, builder: AccountSdkDialog.Builder)

    /**
     * 输入是否合法
     */
    abstract fun checkInput(): Boolean

    abstract fun startLogin(activity: FragmentActivity, loginSession: LoginSession?)

    abstract fun sendVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneNumber: String,
        register: Boolean,
        callback: ErrorDialogHelper.DialogActionCallback
    )

    abstract fun requestLogin(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNumber: String,
        callback: ErrorDialogHelper.DialogActionCallback
    )

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun postVerifyPhoneData(verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean) {
        verifyPhoneData.value = verifyPhoneDataBean
    }

    open fun bindView(baseActivity: BaseAccountSdkActivity, dataBinding: LoginFormBinding) {
        
    }

    // 验证码请求倒计时
    fun startCountdown(seconds: Long) {
        // Stops any earlier timer first, so two timers never write countdownData at the same time.
        countDownTimer?.cancel()
        isCountingDown = true
        // For example, seconds = 60 gives a 60000 ms timer ticking every 1000 ms, so onTick posts
        // values falling from about 60000 toward 1000, then onFinish posts -1. The callbacks set
        // LiveData values directly, so call this from the main thread.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000L) {
            override fun onFinish() {
                isCountingDown = false
                countdownData.value = -1L
            }

            override fun onTick(millisUntilFinished: Long) {
                countdownData.value = millisUntilFinished
            }
        }.start()
    }

    fun isLoginReady(): Boolean {
        // Needs a non-null loginSession and either the FULL_SCREEN scene or a disabled feature
        // switch. A HALF_SCREEN scene with the switch enabled returns false even when a session
        // exists.
        return loginSession != null && (this.scene == SceneType.FULL_SCREEN || !AccountFeatureSwitch.isEnabled())
    }

    /**
     * 输入框数据变化后，回调
     */
    open fun onPhoneNumberChanged(areaCode: String, phoneNumber: String) {

    }

    abstract fun attachFragment(fragment: Fragment)

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }
}
