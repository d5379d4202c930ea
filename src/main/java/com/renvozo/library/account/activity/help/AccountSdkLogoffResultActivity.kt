/*
 * Lets the user look up a logoff result either by phone number with area code or by account id. A
 * switch button toggles `queryMode` and swaps the visible controls. In phone mode, the query
 * button fills the shared `verifyPhoneData` bean and asks `AccountSdkInputPhoneViewModel` to
 * request a verification code. In account-id mode, it fills the bean with the id and opens
 * `AccountSdkInputPhoneActivity`. The area code is picked in a separate activity started with
 * request code 1000. Its result updates the area-code label and rebinds the phone input.
 */
package com.renvozo.library.account.activity.help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkInputPhoneViewModel
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkLogoffResultActivity : BaseAccountSdkActivity() {
    companion object LogoffResultLauncher {
        fun start(context: Context) {
            val intent = Intent(context, AccountSdkLogoffResultActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    // 2: query by phone number, 1: query by account id
    private var queryMode = 2

    /**
     * One bean is reused for every query, and `from` is set only here. Each query overwrites all
     * three identity fields, so values typed in the other mode never carry over.
     */
    private val verifyPhoneData = AccountSdkVerifyPhoneDataBean().apply {
        from = 6
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkInputPhoneViewModel::class.java)
    }

    private lateinit var tvAreaCode: TextView

    private lateinit var etPhoneNumber: AccountSdkClearEditText

    private lateinit var btnQuery: Button

    private lateinit var btnSwitch: Button

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the area-code picker started in `onCreate` (request code
        // 1000) is handled; all other results are ignored.
        if (1000 != requestCode ||
            RESULT_OK != resultCode) {
            return
        }
        // If the result has no intent or no bean under this key, the method returns and leaves the
        // current area code unchanged.
        val mobileCodeBean = data?.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
            ?: return
        val mobileCode = mobileCodeBean.code
        // For example, a code of "44" is shown as "+44". The query button later strips the "+" to
        // get "44" back.
        tvAreaCode.text = "+$mobileCode"
        // The input is rebound so it follows the newly chosen area code.
        LoginUiHelper.bindPhoneInput(this@AccountSdkLogoffResultActivity,
            mobileCode,
            etPhoneNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_logoff_result_activity)

        findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar).apply {
            setOnBackClickListener {
                finish()
            }
        }
        tvAreaCode = findViewById(R.id.tv_area_code)
        etPhoneNumber = findViewById(R.id.et_phone_number)
        btnQuery = findViewById(R.id.btn_query)
        btnSwitch = findViewById(R.id.btn_switch)

        // The first binding uses whatever area-code text the layout shows, matching the phone mode
        // that `queryMode` starts in.
        LoginUiHelper.bindPhoneInput(this, tvAreaCode.text.toString(), etPhoneNumber)

        btnSwitch.setOnClickListener {
            // Switching back to phone mode shows the area code again and rebinds the input to it.
            // The other branch only hides the area code and changes the hint.
            if (queryMode == 1) {
                queryMode = 2
                tvAreaCode.visibility = View.VISIBLE
                btnSwitch.setText(R.string.accountsdk_account_query_by_id)
                etPhoneNumber.setHint(R.string.accountsdk_account_input_logoff_phone_number)
                LoginUiHelper.bindPhoneInput(this, tvAreaCode.text.toString(), etPhoneNumber)
            } else {
                queryMode = 1
                tvAreaCode.visibility = View.GONE
                btnSwitch.setText(R.string.accountsdk_account_query_by_contact_method)
                etPhoneNumber.setHint(R.string.accountsdk_please_input_account_id)
            }
        }
        // Request code 1000 here must match the check in `onActivityResult`.
        tvAreaCode.setOnClickListener {
            startActivityForResult(
                Intent(this, AccountSdkMobilePhoneCodeActivity::class.java), 1000
            )
        }

        btnQuery.setOnClickListener {
            val content = etPhoneNumber.text.toString()
            // Empty input shows the field's hint as the message. The hint depends on the mode
            // because the switch button replaces it.
            if (TextUtils.isEmpty(content)) {
                showMessage(etPhoneNumber.hint.toString())
                return@setOnClickListener
            }

            if (queryMode == 2) {
                // For example, "+44 " becomes "44".
                val areaCode = tvAreaCode.text.toString().replace("+", "").trim()
                verifyPhoneData.apply {
                    phoneCC = areaCode
                    phoneNum = content
                    accountId = ""
                }
                // In phone mode the request goes through the view model. `accountId` is cleared
                // first so only the phone identifies the query.
                viewModel.requestVerifyCode(activity = this@AccountSdkLogoffResultActivity,
                    phoneDataBean = verifyPhoneData,
                    captcha = null,
                    smsCodeRequestCode = -1
                )
            } else {
                // In account-id mode the phone fields are emptied, and the bean is handed to the
                // next screen.
                verifyPhoneData.apply {
                    phoneCC = ""
                    phoneNum = ""
                    accountId = content
                }
                AccountSdkInputPhoneActivity.start(context = this@AccountSdkLogoffResultActivity,
                    accountSdkVerifyPhoneDataBean = verifyPhoneData)
            }
        }
    }
}
