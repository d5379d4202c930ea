/*
 * A phone-number entry screen for SMS login. It reads a prefilled area code and number from a view
 * model shared with the parent fragment or activity, and keeps the shared
 * AccountSdkLoginUtil.AREACODE and PHONE values in step with each edit. It enables the send button
 * only while both values are non-empty. On tap it validates the number, checks the network, asks
 * for agreement consent when the view model requires it, and then requests the code. Area code
 * changes come back through onActivityResult and are rebound to the input on the next resume.
 */
package com.renvozo.library.account.activity.login.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AgreementSpanHelper
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkDialog
import com.renvozo.library.account.widget.OnBooleanChangeListener

class AccountSdkSmsInputFragment : AccountBaseFragment(), View.OnClickListener {

    /**
     * Both view models are scoped to the parent fragment when there is one, or to the activity
     * otherwise, so this fragment shares their state with its host instead of getting private
     * copies.
     */
    private val mViewModel: AbstractPhoneLoginViewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        ViewModelProvider(owner).get(AbstractPhoneLoginViewModel::class.java)
    }
    private val agreeRuleViewModel: AccountSdkRuleViewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        ViewModelProvider(owner).get(AccountSdkRuleViewModel::class.java)
    }

    private val baseActivity: BaseAccountSdkActivity get() = activity as BaseAccountSdkActivity
    /**
     * Holds the area code last passed to bindPhoneInput; onResume compares against it to skip
     * redundant rebinding.
     */
    private var lastAreaCode: String? = null

    /**
     * Created on the first phone-format error and reused afterwards, so its callback and content
     * are built only once.
     */
    private var dialog: AccountSdkDialog? = null

    private lateinit var btnLoginGetSms: TextView
    private lateinit var tvLoginPhone: AccountSdkClearEditText
    /**
     * Nullable because the lookup may find nothing; updateAreaAndPhone then falls back to "+86".
     */
    private var areaCodeView: TextView? = null

    override fun getInputField(): EditText = tvLoginPhone

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.accountsdk_ad_login_screen_sms_input_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Saves the inherited keyboardRestorePending flag into the view model so onResume can read
        // it back after the fragment pauses.
        mViewModel.isProtocolChecked = keyboardRestorePending
    }

    override fun onResume() {
        keyboardRestorePending = mViewModel.isProtocolChecked
        // The phone field takes focus only when no keyboard restore is pending.
        if (!keyboardRestorePending) {
            tvLoginPhone.requestFocus()
        }
        super.onResume()
        // Only rebind the phone field when the area code has changed since the last bind
        if (lastAreaCode != null && (AccountSdkLoginUtil.AREACODE == null || AccountSdkLoginUtil.AREACODE == lastAreaCode)) {
            return
        }
        lastAreaCode = AccountSdkLoginUtil.AREACODE
        LoginUiHelper.bindPhoneInput(activity, lastAreaCode, tvLoginPhone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnLoginGetSms = view.findViewById(R.id.btn_login_get_sms)
        tvLoginPhone = view.findViewById<View>(R.id.et_login_phone) as AccountSdkClearEditText
        areaCodeView = view.findViewById(R.id.tv_login_areacode)
        AgreementSpanHelper.setHintWithSize(tvLoginPhone, getString(R.string.accountsdk_login_phone), 16)
        mViewModel.loginMode = 1
        // Prefilling runs before the text watcher is attached, so setText here does not trigger
        // refreshSmsButton; the explicit call below sets the initial button state once.
        fillPhoneFields()
        areaCodeView?.setOnClickListener(this)
        // Ad-session styling replaces the layout defaults only where given: an empty title or a
        // colour of 0 keeps what the layout set.
        mViewModel.adLoginSession?.let { adSession ->
            if (adSession.btnTitle.isNotEmpty()) {
                btnLoginGetSms.text = adSession.btnTitle
            }
            if (adSession.btnTextColor != 0) {
                btnLoginGetSms.setTextColor(adSession.btnTextColor)
            }
            adSession.getBtnBackgroundDrawable()?.let { btnLoginGetSms.background = it }
        }
        btnLoginGetSms.setOnClickListener(this)
        refreshSmsButton()
        addPhoneTextWatcher()
        addAgreeRuleFragment()
        val agreementText = mViewModel.getAgreementText(baseActivity)
        if (agreementText != null) {
            val tvPhoneNoAvailable = view.findViewById<TextView>(R.id.tv_phone_unavailable)
            // LinkMovementMethod makes clickable spans in the agreement text respond to taps.
            tvPhoneNoAvailable.movementMethod = LinkMovementMethod.getInstance()
            tvPhoneNoAvailable.text = agreementText
        }
        // Records the bound code so the onResume that follows creation takes the early return
        // unless AREACODE has since changed.
        lastAreaCode = AccountSdkLoginUtil.AREACODE
        LoginUiHelper.bindPhoneInput(activity, lastAreaCode, tvLoginPhone)
    }

    private fun addPhoneTextWatcher() {
        tvLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Each edit rewrites the shared AREACODE and PHONE values and recomputes the
                // button state.
                refreshSmsButton()
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_areacode -> mViewModel.attachFragment(this)
            R.id.btn_login_get_sms -> {
                // The order matters: shared values are synced first so validation and the request
                // read the current input, and failed validation or a missing network stops the
                // flow before any request.
                updateAreaAndPhone()
                if (!validatePhone(AccountSdkLoginUtil.AREACODE, AccountSdkLoginUtil.PHONE)) return
                if (!AccountSdkLoginUtil.checkNetwork(baseActivity, true)) return
                mViewModel.prepareView()
                val activity = baseActivity
                // When checkInput is true, sending waits until runAfterAgreement runs the block
                // after the user's consent; otherwise it is sent right away.
                if (mViewModel.checkInput()) {
                    agreeRuleViewModel.runAfterAgreement(activity) { sendSmsCode(activity) }
                } else {
                    sendSmsCode(activity)
                }
            }
        }
    }

    private fun updateAreaAndPhone() {
        // For example, "+852 " becomes "852". With no area code view the stored code is "86".
        val areaCodeStr = areaCodeView?.text?.toString() ?: "+86"
        AccountSdkLoginUtil.AREACODE = areaCodeStr.replace("+", "").trim()
        AccountSdkLoginUtil.PHONE = tvLoginPhone.text.toString().trim()
        mViewModel.onPhoneNumberChanged(AccountSdkLoginUtil.AREACODE, AccountSdkLoginUtil.PHONE)
    }

    private fun addAgreeRuleFragment() {
        // The agreement fragment is only needed when checkInput is true. An existing instance
        // found by container id is reused, so recreation does not stack duplicates.
        if (!mViewModel.checkInput()) {
            return
        }
        val fm = childFragmentManager
        var fragment: AccountAgreeRuleFragment? = fm.findFragmentById(R.id.fragment_agree_rule_content) as AccountAgreeRuleFragment?
        if (fragment == null) {
            fragment = AccountAgreeRuleFragment()
            fm.beginTransaction().replace(R.id.fragment_agree_rule_content, fragment).commit()
        }
    }

    private fun validatePhone(areaCode: String, phone: String): Boolean {
        // The full-screen scene hands all checks to LoginUiHelper.checkAreaCode; the rules below
        // apply only to other scenes.
        if (mViewModel.scene == SceneType.FULL_SCREEN) {
            return LoginUiHelper.checkAreaCode(baseActivity, areaCode, phone)
        }
        if (TextUtils.isEmpty(phone)) {
            baseActivity.showMessage(baseActivity.resources.getString(R.string.accountsdk_login_phone_null))
            return false
        }
        // For the 86 code a number must have 11 digits and start with 1: "13800000000" passes,
        // while "2380000000" or a 10-digit number opens the error dialog.
        if (!TextUtils.isEmpty(areaCode) && ("86" == areaCode || "+86" == areaCode) && (!phone.startsWith("1") || phone.length != 11)) {
            showPhoneErrorDialog()
            return false
        }
        return true
    }

    private fun refreshSmsButton() {
        updateAreaAndPhone()
        // Both values must be non-empty to enable the button; with the "86" fallback this mostly
        // depends on whether a phone number is entered.
        val isEnable = TextUtils.isEmpty(AccountSdkLoginUtil.AREACODE).not() && TextUtils.isEmpty(AccountSdkLoginUtil.PHONE).not()
        // This throws if the button view does not implement OnBooleanChangeListener.
        LoginUiHelper.updateBtnEnable(isEnable, btnLoginGetSms as OnBooleanChangeListener)
    }

    private fun fillPhoneFields() {
        val phoneExtra = mViewModel.phoneExtra
        // The view model's phoneExtra area code is applied first, then verifyPhoneData's code
        // overwrites it if present. Either way the shown text gets a "+" prefix, so "86" displays
        // as "+86".
        if (!TextUtils.isEmpty(phoneExtra?.areaCode)) {
            if (phoneExtra?.areaCode!!.startsWith("+")) {
                areaCodeView?.text = phoneExtra.areaCode
            } else {
                areaCodeView?.text = String.format("+%s", phoneExtra.areaCode)
            }
        }
        mViewModel.verifyPhoneData.value?.let { verifyBean ->
            if (!verifyBean.phoneCC.isNullOrEmpty()) {
                if (verifyBean.phoneCC.startsWith("+")) {
                    areaCodeView?.text = verifyBean.phoneCC
                } else {
                    areaCodeView?.text = String.format("+%s", verifyBean.phoneCC)
                }
            }
            if (!verifyBean.phoneNum.isNullOrEmpty()) {
                tvLoginPhone.setText(verifyBean.phoneNum)
            }
        }
        // Places the cursor after any prefilled number; an empty field gives position 0.
        tvLoginPhone.setSelection(tvLoginPhone.text?.length ?: 0)
    }

    private fun showPhoneErrorDialog() {
        if (dialog == null) {
            val builder = AccountSdkDialog.Builder(activity)
            mViewModel.showAgreementDialog(baseActivity, builder)
            dialog = builder.setCallback(object : AccountSdkDialog.ButtonCallback {
                override fun onCancel() {}
                override fun onConfirm() {
                    // Confirming the error dialog hands control to the view model's onLoginClick
                    // rather than retrying the SMS request.
                    mViewModel.onLoginClick(baseActivity)
                }

                override fun onDismiss() {}
            }).create()
        }
        dialog?.show()
    }

    private fun sendSmsCode(activity: BaseAccountSdkActivity) {
        // Uses the shared values set by updateAreaAndPhone. If an error dialog is shown,
        // cancelling it hides the keyboard and retrying brings it back.
        mViewModel.requestLogin(activity, AccountSdkLoginUtil.AREACODE, AccountSdkLoginUtil.PHONE, object : ErrorDialogHelper.DialogActionCallback {
            override fun onCancel() {
                hideKeyboard(tvLoginPhone)
            }

            override fun onRetry() {
                restoreKeyboard(tvLoginPhone)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkLog.debug("onActivityResult : $requestCode , $resultCode")
        // Only results with request code 17 are handled. A non-OK result that still carries data
        // is ignored without a log entry.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val mobileCodeBean = data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
                AccountSdkLog.debug("onActivityResult -> mobileCodeBean is $mobileCodeBean")
                if (mobileCodeBean != null) {
                    try {
                        val code = mobileCodeBean.code
                        // The view model and the shown "+code" text are updated before the shared
                        // AREACODE. An exception part way through is logged, which can leave the
                        // later steps undone.
                        mViewModel.onPhoneNumberChanged(code, tvLoginPhone.text.toString())
                        areaCodeView?.text = "+$code"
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

    companion object {
        /**
         * Takes no arguments; the prefilled state comes from the shared view models instead of
         * fragment arguments.
         */
        fun newInstance(): AccountSdkSmsInputFragment {
            return AccountSdkSmsInputFragment()
        }
    }
}
