/*
 * Shows the SMS code entry step of phone login and drives it through a view model shared with the
 * parent fragment or the activity. When the view is created it binds the phone data, registers
 * observers and calls startCountdown(60L); countdown values then switch the resend text between a
 * seconds label and a clickable "request again" state. A fully typed code goes to loginWithCode,
 * which checks the network and hands the code to the view model. Pressing back while the countdown
 * runs opens a confirm dialog; confirming sets backHandled and replays the back key to the
 * activity. The dialog's analytics page is reported by at most one of its handlers.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.DataBindingFragment
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountVerifyCodeView
import com.renvozo.library.account.widget.AccountSdkDialog
import account.databinding.VerifyCodeBinding

class NewAccountSdkSmsVerifyFragment : DataBindingFragment<VerifyCodeBinding>(), View.OnClickListener, BackKeyFragment {

    companion object {

        @JvmStatic
        fun newInstance(): NewAccountSdkSmsVerifyFragment {
            return NewAccountSdkSmsVerifyFragment()
        }

        fun newInstanceWithTitle(title: Int): NewAccountSdkSmsVerifyFragment {
            val bundle = Bundle()
            bundle.putInt("text_btn_title", title)
            val fragment = NewAccountSdkSmsVerifyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the parent fragment when there is one, otherwise to the activity, so state such as
     * the phone data, scene and countdown is shared with other screens of the same owner.
     */
    private val viewModel: AbstractPhoneLoginViewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        ViewModelProvider(owner).get(
            AbstractPhoneLoginViewModel::class.java
        )
    }
    /**
     * Set once the user confirms leaving, so a replayed back key is not intercepted again;
     * onViewCreated resets it for each new view.
     */
    private var backHandled = false
    /**
     * Makes the keyboard-restore flag in onResume apply only to the first resume of this instance.
     */
    private var firstResume = true

    override fun getInputField(): EditText = dataBinding.verifyCodeView.editText

    override fun getLayoutId(): Int = R.layout.accountsdk_login_sms_verify_fragment

    private fun setLoginEnabled(enable: Boolean) {
        // Login is enabled by reporting the agreement as checked or unchecked to the view model.
        viewModel.onAgreementChecked(enable) //恢复登录按钮
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login_voice_code -> {
                // Restarts the countdown and clears any partly typed code before asking the view
                // model for a new code.
                viewModel.startCountdown(60L)
                dataBinding.verifyCodeView.editText.setText("")
                activity?.let {
                    viewModel.onForgetPasswordClick(it as BaseAccountSdkActivity)
                }
            }
            R.id.tv_remain_time -> {
                viewModel.onRegisterClick(activity as BaseAccountSdkActivity)
            }
        }
    }

    private fun observeViewModel() {
        //设置广告尾图按钮前景色
        if (viewModel.scene == SceneType.AD_HALF_SCREEN) {
            // A color of 0 is treated as unset and leaves the layout's own color in place.
            viewModel.adLoginSession?.btnBackgroundColor?.let {
                if (0 != it) {
                    dataBinding.pressedText.setTextColor(it)
                }
            }
        }

        viewModel.countdownData.observe(viewLifecycleOwner, Observer { remainTime ->
            if (remainTime >= 0) {
                dataBinding.pressedText.text =
                    String.format(
                        "%s%s",
                        (remainTime / 1000).toString(),
                        resources.getString(R.string.accountsdk_count_down_seconds)
                    )
                dataBinding.pressedText.isClickable = false
            } else {
                dataBinding.pressedText.text =
                    resources.getString(R.string.accountsdk_login_request_again)
                dataBinding.pressedText.isClickable = true
            }
        })
        // Any emission clears the typed code, whatever its value.
        viewModel.verifyEnabledData.observe(viewLifecycleOwner, Observer {
            dataBinding.verifyCodeView.editText.setText("")
        })
    }

    private fun showQuitDialog(activity: Activity, event: KeyEvent?) {
        val screenName = viewModel.screenName
        var page: AccountAccessPage? = null
        // The view event is reported only on the SMS_VERIFY screen; on any other screen page stays
        // null and none of the dialog's click events are reported.
        if (screenName == ScreenName.SMS_VERIFY) {
            page =
                AccountAccessPage(viewModel.scene, screenName).setCurrentAlert(
                    ScreenName.QUIT_SMS_ALERT
                )
            AccountAnalytics.reportAccountView(page)
        }
        // Shared by the three handlers below. Whichever runs first reports its element and nulls
        // it, so the dismiss listener does not add a second "key_back" event after a button click.
        var internalPage: AccountAccessPage? = page

        val dialog =
            AccountSdkDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.resources.getString(R.string.accountsdk_login_dialog_title))
                .setMessage(
                    activity.resources.getString(R.string.accountsdk_login_verify_dialog_content)
                )
                .setSureText(activity.resources.getString(R.string.accountsdk_back))
                .setCancelText(activity.resources.getString(R.string.accountsdk_login_verify_dialog_cancel))
                .setCanceledOnTouchOutside(true)

                .setCallback(object : AccountSdkDialog.ButtonCallback {
                    override fun onConfirm() {
                        internalPage?.let {
                            AccountAnalytics.reportAccountClick(it.setElementName("back"))
                        }
                        internalPage = null
                        // Set before the key is replayed, so if it reaches this fragment's
                        // onKeyDown again, that call returns false instead of reopening the
                        // dialog.
                        backHandled = true
                        // Login is enabled only when a real key event opened the dialog. When
                        // event is null, a synthetic ACTION_DOWN back event is replayed instead.
                        setLoginEnabled(event != null)

                        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                            event ?: KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    }

                    override fun onCancel() {
                        internalPage?.let {
                            AccountAnalytics.reportAccountClick(it.setElementName("hold"))
                        }
                        internalPage = null
                    }

                    override fun onDismiss() {
                    }
                }).create()
        dialog.setOnDismissListener {
            internalPage?.let {
                AccountAnalytics.reportAccountClick(it.setElementName("key_back"))
            }
            internalPage = null
        }
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the countdown runs and the user has not yet confirmed
        // leaving; otherwise false lets the caller handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && viewModel.isCountingDown && !backHandled) {
            val activity: Activity = requireActivity()
            showQuitDialog(activity, event)
            return true
        }
        return false
    }

    private fun loginWithCode(verifyCode: String) {
        (activity as BaseAccountSdkActivity?)?.let {
            // If the network check fails, no code is sent.
            if (AccountSdkLoginUtil.checkNetwork(it, true)) {
                viewModel.sendVerifyCode(it, verifyCode,
                    register = false,
                    callback = object : ErrorDialogHelper.DialogActionCallback {
                        // Error dialog actions hide the keyboard on cancel and bring it back on
                        // retry.
                        override fun onCancel() {
                            hideKeyboard(dataBinding.verifyCodeView.editText)
                        }

                        override fun onRetry() {
                            restoreKeyboard(dataBinding.verifyCodeView.editText)
                        }
                    })
            }
        }
    }

    override fun onResume() {
        if (firstResume) {
            firstResume = false
            // Later resumes leave keyboardRestorePending unchanged.
            keyboardRestorePending = true
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loginMode = 2
        // A recreated view asks for confirmation again on back.
        backHandled = false
        dataBinding.setSceneType(viewModel.scene)
        dataBinding.setPhoneNumber(viewModel.verifyPhoneData.value?.phoneCC)
        dataBinding.setVerifyCode(viewModel.verifyPhoneData.value?.phoneEncode)
        // The SMS flag is true only for the SMS login view model subclass.
        dataBinding.setSmsEnabled(viewModel is AccountSdkSmsLoginViewModel)
        viewModel.adLoginSession?.let {
            //语音验证码按钮前景色
            if (it.otherBtnTextColor != 0) {
                dataBinding.voiceCodeText.setTextColor(it.otherBtnTextColor)
            }
        }
        dataBinding.voiceCodeText.setOnClickListener(this)
        dataBinding.pressedText.setOnClickListener(this)
        observeViewModel()
        // Runs after observeViewModel, so the countdown's values reach the resend text.
        viewModel.startCountdown(60L)
        dataBinding.verifyCodeView.onVerifyCodeCompleteLister = (object : AccountVerifyCodeView.OnVerifyCodeCompleteListener {
            override fun onVerifyCodeComplete(verifyCode: String) {
                loginWithCode(verifyCode)
            }
        })
        // View model messages are shown in the getCodeText view.
        viewModel.toastData.observe(viewLifecycleOwner, Observer {
            dataBinding.getCodeText.text = it
        })
    }
}
