/*
 * Drives the SMS code entry screen through an AbstractPhoneLoginViewModel shared with the parent
 * fragment or the activity. When the view is created, a 60-second countdown starts, and its values
 * switch tvLoginTime between a seconds label and a clickable resend label. A text watcher enables
 * the verify button once at least four characters are entered and submits on each such edit. While
 * the countdown runs, the back key opens a confirmation dialog; confirming sets keyBackBlocked so
 * the back can pass through. Clicks and errors are passed to view model methods.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.util.AgreementSpanHelper
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountSdkDialog
import com.renvozo.library.account.widget.OnBooleanChangeListener

class SmsVerifyFragment : AccountBaseFragment(), View.OnClickListener, BackKeyFragment {
    private lateinit var btnStartVerify: TextView
    private lateinit var tvLoginTime: TextView
    /**
     * This view is kept across view recreation, so the same EditText and watcher come back each
     * time.
     */
    private var rootView: View? = null
    private var codeInput: EditText? = null
    private lateinit var mViewModel: AbstractPhoneLoginViewModel
    /**
     * This flag is true once the user confirms leaving, so later back presses are not intercepted.
     * onViewCreated resets it.
     */
    private var keyBackBlocked = false
    private var firstResume = true

    companion object {
        fun create(): SmsVerifyFragment {
            return SmsVerifyFragment()
        }
    }

    /**
     * This throws if called before initCodeInput has run in onViewCreated.
     */
    override fun getInputField(): EditText = codeInput!!

    private fun initCodeInput(view: View) {
        // Because rootView is reused, a later call finds the same EditText already set. The hint
        // and watcher are added only on the first call, so a recreated view does not stack extra
        // watchers that would each send a request.
        val isFirstInit = codeInput == null
        val input = view.findViewById<View>(R.id.et_input_code) as EditText
        codeInput = input
        if (isFirstInit) {
            AgreementSpanHelper.setHintWithSize(
                input,
                getString(R.string.accountsdk_login_verify),
                16
            )
            codeInput?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // unused
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // unused
                }

                override fun afterTextChanged(s: Editable) {
                    // For example, typing a fourth digit enables the button and calls
                    // verifyCode(false), and a fifth digit calls it again. Clearing the text (as
                    // the verifyEnabledData observer does) arrives here with length 0 and disables
                    // the button.
                    val buttonEnableCondition = s.length >= 4
                    (btnStartVerify as OnBooleanChangeListener).onChanged(buttonEnableCondition)
                    btnStartVerify.isEnabled = buttonEnableCondition
                    if (s.length >= 4) {
                        verifyCode(false)
                    }
                }
            })
        }
    }

    /**
     * Passes the flag to mViewModel.onAgreementChecked. showExitDialog passes true only when the
     * back press came with a real KeyEvent.
     */
    private fun applyViewModelBackState(isBackToPreviousScreen: Boolean) {
        mViewModel.onAgreementChecked(isBackToPreviousScreen)
    }

    private fun setupObservers() {
        // Only in AD_HALF_SCREEN does the countdown label take the session's btnBackgroundColor; a
        // missing session or a value of 0 keeps the layout colour.
        if (mViewModel.scene == SceneType.AD_HALF_SCREEN) {
            val btnTextColor = mViewModel.adLoginSession?.btnBackgroundColor ?: 0
            if (btnTextColor != 0) {
                tvLoginTime.setTextColor(btnTextColor)
            }
        }
        // Whole seconds are shown by integer division, so 42500 ms shows as 42 followed by the
        // seconds suffix. A negative value shows the request-again text and makes the label
        // clickable, which routes to onRegisterClick in onClick.
        mViewModel.countdownData.observe(viewLifecycleOwner, Observer<Long> { millisLeft ->
            if (millisLeft >= 0) {
                tvLoginTime.text = String.format(
                    "%s%s",
                    (millisLeft / 1000).toString(),
                    resources.getString(R.string.accountsdk_count_down_seconds)
                )
                tvLoginTime.isClickable = false
            } else {
                tvLoginTime.text =
                    resources.getString(R.string.accountsdk_login_request_again)
                tvLoginTime.isClickable = true
            }
        })
        // The emitted value is ignored; any emission clears the input, and through the watcher
        // that also disables the verify button.
        mViewModel.verifyEnabledData.observe(viewLifecycleOwner, Observer<Boolean> {
            codeInput?.setText("")
        })

    }

    // 返回事件时，弹出提示框
    private fun showExitDialog(
        activity: Activity,
        event: KeyEvent?
    ) {
        val screenName = mViewModel.screenName
        var accountAccessPage: AccountAccessPage? = null
        // A page is built and reported only for the SMS_VERIFY screen. Each handler below reports
        // at most once and then clears accountAccessPage, so whichever of back, hold or key_back
        // runs first is reported and later handlers see null.
        if (screenName == ScreenName.SMS_VERIFY) {
            val page = AccountAccessPage(mViewModel.scene, screenName)
                .setCurrentAlert(ScreenName.QUIT_SMS_ALERT)
            accountAccessPage = page
            AccountAnalytics.reportAccountView(page)
        }

        val customListener = object : AccountSdkDialog.Callback {
            override fun onSureClick() {
                accountAccessPage?.let {
                    AccountAnalytics.reportAccountClick(it.setElementName("back"))
                }
                // keyBackBlocked is set before the back is re-sent to the activity, so this
                // fragment's onKeyDown returns false instead of opening the dialog again. A null
                // event is replaced by a new ACTION_DOWN back event.
                keyBackBlocked = true
                applyViewModelBackState(event != null)
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, event ?: KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                accountAccessPage = null
            }

            override fun onCancelClick() {
                accountAccessPage?.let {
                    AccountAnalytics.reportAccountClick(it.setElementName("hold"))
                }
                accountAccessPage = null
            }

            override fun onCloseClick() {
            }
        }
        val dialog = AccountSdkDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(activity.resources.getString(R.string.accountsdk_login_dialog_title))
            .setMessage(activity.resources.getString(R.string.accountsdk_login_verify_dialog_content))
            .setSureText(activity.resources.getString(R.string.accountsdk_back))
            .setCancelText(activity.resources.getString(R.string.accountsdk_login_verify_dialog_cancel))
            .setCanceledOnTouchOutside(true)
            .setCallback(customListener)
            .create()
        dialog.setOnDismissListener {
            accountAccessPage?.let {
                AccountAnalytics.reportAccountClick(it.setElementName("key_back"))
            }
            accountAccessPage = null
        }
        dialog.show()
    }

    private fun verifyCode(verifyAgreement: Boolean) {
        // A detached fragment does nothing. The host must be a BaseAccountSdkActivity, or the cast
        // throws.
        if (activity == null) {
            return
        }
        val activity = activity as BaseAccountSdkActivity
        // 检查是否满足请求的前提条件
        if (AccountSdkLoginUtil.checkNetwork(activity, true)) {
            // Nothing is sent unless the network check passes. verifyAgreement is true for a
            // button press and false for the watcher's automatic submit. The error callbacks
            // either hide the keyboard or bring it back for another try.
            mViewModel.sendVerifyCode(activity, codeInput!!.text.toString(),
                verifyAgreement,
                object : ErrorDialogHelper.DialogActionCallback {
                    override fun onCancel() {
                        hideKeyboard(codeInput)
                    }

                    override fun onRetry() {
                        restoreKeyboard(codeInput)
                    }
                })
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login_get_sms -> verifyCode(true)
            R.id.tv_login_voice_code -> {
                // The code input is cleared before onForgetPasswordClick is called, and the
                // cleared text disables the verify button through the watcher.
                codeInput?.setText("")
                activity?.let {
                    val activity = it as BaseAccountSdkActivity
                    mViewModel.onForgetPasswordClick(activity)
                }
            }
            R.id.tv_remain_time -> {
                val activity = activity as BaseAccountSdkActivity
                mViewModel.onRegisterClick(activity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping to the parent fragment when nested, otherwise to the activity, lets this screen
        // share countdown, session and scene state with its host.
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        mViewModel = ViewModelProvider(owner).get(
            AbstractPhoneLoginViewModel::class.java)
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.accountsdk_ad_login_screen_sms_verify_fragment,
                container,
                false)
        }
        return rootView!!
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the countdown runs and the user has not yet confirmed
            // leaving; all other keys return false and pass through.
            if (mViewModel.isCountingDown && !keyBackBlocked) {
                showExitDialog(requireActivity(), event)
                return true
            }
        }
        return false
    }

    override fun onResume() {
        // Only the first resume sets keyboardRestorePending, and it is set before super.onResume()
        // runs.
        if (firstResume) {
            keyboardRestorePending = true
            firstResume = false
        }
        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.loginMode = 2
        // The reset makes back protection apply again after the view is recreated.
        keyBackBlocked = false
        btnStartVerify = view.findViewById(R.id.btn_login_get_sms)
        val tvLoginVoiceCode = view.findViewById<TextView>(R.id.tv_login_voice_code)
        tvLoginTime = view.findViewById(R.id.tv_remain_time)
        val session = mViewModel.adLoginSession
        // Each session value overrides the layout only when it is non-empty or non-zero.
        if (session != null) {
            if (session.btnTitle.isNotEmpty()) {
                btnStartVerify.text = session.btnTitle
            }
            if (session.btnTextColor != 0) {
                btnStartVerify.setTextColor(session.btnTextColor)
            }
            if (session.otherBtnTextColor != 0) {
                tvLoginVoiceCode.setTextColor(session.otherBtnTextColor)
            }
            session.getBtnBackgroundDrawable()?.let {
                btnStartVerify.background = it
            }
        }
        (btnStartVerify as OnBooleanChangeListener).onChanged(false)
        // The button starts disabled and is enabled only by the watcher once at least four
        // characters are entered.
        btnStartVerify.isEnabled = false
        tvLoginVoiceCode.visibility = if (mViewModel.shouldShowAgreement()) View.VISIBLE else View.GONE
        tvLoginVoiceCode.setOnClickListener(this)
        tvLoginTime.setOnClickListener(this)

        // Observers are attached before startCountdown(60L), so tvLoginTime follows the countdown
        // from its first value.
        setupObservers()
        mViewModel.startCountdown(60L)
        initCodeInput(view)
        // getInt returns 0 when the key is absent, and takeIf drops that case. A non-zero resource
        // id is applied after the session title, so it takes precedence.
        arguments?.getInt("text_btn_title")?.takeIf { it != 0 }?.let {
            btnStartVerify.text = getString(it)
        }
        btnStartVerify.setOnClickListener(this)
        mViewModel.toastData.observe(viewLifecycleOwner, Observer<String> {
            // Empty messages are ignored; others go to showError, which needs the host to be a
            // BaseAccountSdkActivity.
            if (it.isNotEmpty()) {
                val activity = requireActivity() as BaseAccountSdkActivity
                mViewModel.showError(activity, it)
            }
        })
    }
}
