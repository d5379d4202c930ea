/*
 * Collects an area code and phone number for SMS login and passes them to a phone-login view model
 * shared with the parent fragment or, failing that, the activity. Every edit of the phone field
 * rewrites the static AccountSdkLoginUtil.AREACODE and PHONE, pushes them to the view model and
 * toggles the login button. A login tap validates the input and checks the network, then either
 * waits for the agreement flow or requests login at once. Area-code picks come back through
 * onActivityResult, and onPause/onResume carry keyboardRestorePending through the view model's
 * isProtocolChecked.
 */
package com.renvozo.library.account.activity.login.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import account.databinding.LoginFormBinding
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.DataBindingFragment
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AgreementSpanHelper
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkDialog

class NewAccountSdkSmsInputFragment : DataBindingFragment<LoginFormBinding>(), View.OnClickListener {
    /**
     * Scoped to the parent fragment when there is one, so sibling fragments under the same owner
     * see the same instance; otherwise scoped to the activity.
     */
    private val viewModel: AbstractPhoneLoginViewModel by lazy {
        val owner = parentFragment ?: requireActivity()
        ViewModelProvider(owner)[AbstractPhoneLoginViewModel::class.java]
    }

    private val agreeRuleViewModel: AccountSdkRuleViewModel by lazy {
        val owner = parentFragment ?: requireActivity()
        ViewModelProvider(owner)[AccountSdkRuleViewModel::class.java]
    }

    /**
     * Requires the host to be a BaseAccountSdkActivity while attached; the cast throws otherwise.
     */
    private val baseActivity: BaseAccountSdkActivity
        get() = activity as BaseAccountSdkActivity

    /**
     * Looked up by id on every access instead of through a binding field.
     */
    private val areaCodeView: TextView
        get() = dataBinding.root.findViewById(R.id.tv_login_areacode)

    override fun getLayoutId(): Int = R.layout.accountsdk_login_sms_input_fragment

    private fun saveAreaCodeAndPhone() {
        // The "+86" fallback applies only to null text; an empty label yields an empty area code.
        // Example: "+ 852" becomes " 852" after the replace and "852" after trim.
        val areaCodeStr = areaCodeView.text?.toString() ?: "+86"
        val areaCode = areaCodeStr.replace("+", "").trim()
        AccountSdkLoginUtil.AREACODE = areaCode
        AccountSdkLoginUtil.PHONE = dataBinding.phoneEdit.text.toString().trim()
        viewModel.onPhoneNumberChanged(
            AccountSdkLoginUtil.AREACODE,
            AccountSdkLoginUtil.PHONE
        )
    }

    /**
     * Each child is added only while its container is empty, so repeated calls do not stack
     * duplicate fragments.
     */
    private fun showChildFragments() {
        if (viewModel.checkInput()) {
            if (childFragmentManager.findFragmentById(R.id.fragment_agree_rule_content) == null) {
                childFragmentManager.beginTransaction().replace(
                    R.id.fragment_agree_rule_content, AccountAgreeRuleFragment()
                ).commit()
            }
        }
        if (viewModel.isLoginReady()) {
            // isLoginReady() is relied on to mean loginSession is set, since it is dereferenced
            // with !! below.
            if (childFragmentManager.findFragmentById(R.id.fly_platform_login) == null) {
                childFragmentManager.beginTransaction().replace(
                    R.id.fly_platform_login, AccountPlatformExpandableFragment
                        .newInstance(
                            viewModel.loginSession!!
                        )
                ).commit()
            }
        }
    }

    private fun checkPhoneInput(
        areaCode: String,
        phoneNum: String
    ): Boolean {
        // The full-screen scene hands all validation to LoginUiHelper and skips the local checks.
        if (viewModel.scene == SceneType.FULL_SCREEN) {
            return LoginUiHelper.checkAreaCode(
                baseActivity,
                areaCode,
                phoneNum
            )
        }
        if (TextUtils.isEmpty(phoneNum)) {
            baseActivity.showMessage(
                baseActivity.getResources().getString(R.string.accountsdk_login_phone_null)
            )
            return false
        }
        if (!TextUtils.isEmpty(areaCode)) {
            // The area code from saveAreaCodeAndPhone has no "+", so "86" is the usual match.
            // Example: "86" with "1381234567" (10 digits) shows the error dialog and returns
            // false. Any other non-empty code accepts any non-empty number.
            if ("86" == areaCode || "+86" == areaCode) {
                // Numbers with area code 86 must start with 1 and have 11 digits
                if (!phoneNum.startsWith("1") || phoneNum.length != 11) {
                    showPhoneErrorDialog()
                    return false
                }
            }
        }
        return true
    }

    private fun updateLoginState() {
        saveAreaCodeAndPhone()
        LoginUiHelper.updateBtnEnable(
            !TextUtils.isEmpty(AccountSdkLoginUtil.AREACODE)
                    && !TextUtils.isEmpty(AccountSdkLoginUtil.PHONE),
            dataBinding.loginButton
        )
    }

    private var dialog: AccountSdkDialog? = null
    /**
     * The dialog is built once and reused on later errors. The builder goes through
     * showAgreementDialog before the callback is attached, and confirming calls onLoginClick.
     */
    private fun showPhoneErrorDialog() {
        if (dialog == null) {
            val builder = AccountSdkDialog.Builder(activity)
            viewModel.showAgreementDialog(baseActivity, builder)
            dialog = builder.setCallback(object : AccountSdkDialog.ButtonCallback {
                override fun onConfirm() {
                    viewModel.onLoginClick(baseActivity)
                }

                override fun onCancel() {}

                override fun onDismiss() {}
            }).create()
        }
        dialog?.show()
    }

    /**
     * Uses the static values saved earlier, so saveAreaCodeAndPhone must run first. Cancelling the
     * error dialog hides the keyboard and retrying restores it.
     */
    private fun startVerifyPhone(activity: BaseAccountSdkActivity) {
        viewModel.requestLogin(activity, AccountSdkLoginUtil.AREACODE, AccountSdkLoginUtil.PHONE,
            object : ErrorDialogHelper.DialogActionCallback {
                override fun onCancel() {
                    hideKeyboard(dataBinding.phoneEdit)
                }

                override fun onRetry() {
                    restoreKeyboard(dataBinding.phoneEdit)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkLog.debug("onActivityResult : $requestCode , $resultCode")
        // Results for other request codes are only logged.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val mobileCodeBean =
                    data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
                AccountSdkLog.debug("onActivityResult -> mobileCodeBean is $mobileCodeBean")
                if (null != mobileCodeBean) {
                    try {
                        val code = mobileCodeBean.code
                        // Unlike saveAreaCodeAndPhone, this passes the phone text untrimmed.
                        viewModel.onPhoneNumberChanged(code, dataBinding.phoneEdit.text.toString())
                        // The label shows a "+" prefix while the static field keeps the bare code.
                        areaCodeView.text = String.format("+%s", code)
                        AccountSdkLoginUtil.AREACODE = code
                    } catch (e: Exception) {
                        AccountSdkLog.error(e.toString())
                    }
                } else {
                    AccountSdkLog.warning("onActivityResult ->  mobileCodeBean is null !")
                }
            } else if (data == null) {
                AccountSdkLog.warning("onActivityResult -> data is null ")
            }
        }
    }

    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.tv_login_areacode) {
            // The fragment is handed to the view model, whose result returns through
            // onActivityResult.
            viewModel.attachFragment(this)
        } else if (viewId == R.id.btn_login_get_sms) {
            // Refreshes the static fields first so validation sees the current text.
            saveAreaCodeAndPhone()
            if (checkPhoneInput(
                    AccountSdkLoginUtil.AREACODE, AccountSdkLoginUtil.PHONE
                )
            ) {
                if (AccountSdkLoginUtil.checkNetwork(baseActivity, true)) {
                    viewModel.prepareView()
                    // Captured once so the deferred agreement callback and the direct path use the
                    // same activity.
                    val baseActivity = this.baseActivity
                    // When checkInput() holds, verification waits until the agreement step lets it
                    // run.
                    if (viewModel.checkInput()) {
                        agreeRuleViewModel.runAfterAgreement(baseActivity) { startVerifyPhone(baseActivity) }
                    } else {
                        startVerifyPhone(baseActivity)
                    }
                }
            }
        } else if (viewId == R.id.tv_login_by_password) {
            // Without a session the tap does nothing.
            val session = viewModel.loginSession
            if (session != null) {
                LoginRouter.openPhoneLogin(view.context, session)
            }
        }
    }

    override fun getInputField(): EditText {
        return dataBinding.phoneEdit
    }

    override fun onPause() {
        super.onPause()
        // Stored in the view model so the flag outlives this fragment's view and is read back in
        // onResume.
        viewModel.isProtocolChecked = keyboardRestorePending
    }

    override fun onResume() {
        // Focus is requested only when no keyboard restore is pending.
        keyboardRestorePending = viewModel.isProtocolChecked
        if (!keyboardRestorePending) {
            dataBinding.phoneEdit.requestFocus()
        }
        super.onResume()
        LoginUiHelper.showKeyboardIfNeeded(
            activity, AccountSdkLoginUtil.AREACODE, dataBinding.phoneEdit
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        AgreementSpanHelper.setHintWithSize(
            dataBinding.phoneEdit,
            getString(R.string.accountsdk_login_phone),
            16
        )
        viewModel.loginMode = 1
        // The extra's area code is applied first; a non-empty phoneCC in verifyPhoneData then
        // overrides it. Example: extra "852" and phoneCC "1" leave the label as "+1".
        val phoneExtra: AccountSdkPhoneExtra? = viewModel.phoneExtra
        if (phoneExtra != null && !TextUtils.isEmpty(phoneExtra.areaCode)) {
            if (phoneExtra.areaCode!!.startsWith("+")) {
                areaCodeView.text = phoneExtra.areaCode
            } else {
                areaCodeView.text = String.format("+%s", phoneExtra.areaCode)
            }
        }
        val data = viewModel.verifyPhoneData.value
        if (null != data) {
            if (!data.phoneCC.isNullOrEmpty()) {
                if (data.phoneCC.startsWith("+")) {
                    areaCodeView.text = data.phoneCC
                } else {
                    areaCodeView.text = String.format("+%s", data.phoneCC)
                }
            }
            if (!data.phoneNum.isNullOrEmpty()) {
                dataBinding.phoneEdit.setText(data.phoneNum)
            }
        }
        // The agreement text and the area code label both route to onClick, which branches on the
        // view id.
        dataBinding.agreementText.setOnClickListener(this)
        areaCodeView.setOnClickListener(this)
        dataBinding.loginButton.setOnClickListener(this)
        dataBinding.phoneEdit.addTextChangedListener(
            object : AccountSdkClearEditText.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    updateLoginState()
                }
            })
        // Runs once by hand because the watcher fires only on later edits; this fills the static
        // fields before showChildFragments queries the view model.
        updateLoginState()
        showChildFragments()
        dataBinding.setSceneType(viewModel.scene)
        viewModel.bindView(baseActivity, dataBinding)
        // Puts the cursor after any restored number, or at 0 when the text is null.
        dataBinding.phoneEdit.setSelection(dataBinding.phoneEdit.text?.length ?: 0)

        LoginUiHelper.showKeyboardIfNeeded(
            activity,
            AccountSdkLoginUtil.AREACODE,
            dataBinding.phoneEdit
        )
    }

    companion object {
        /**
         * Lets Java callers call newInstance on the class without going through Companion.
         */
        @JvmStatic
        fun newInstance(): NewAccountSdkSmsInputFragment {
            return NewAccountSdkSmsInputFragment()
        }
    }
}
