/*
 * Collects a country calling code and phone number into the verification bean passed in the
 * launching intent, then asks the view model to request a verification code. The bean arrives
 * under the "entity" extra, and onCreate finishes at once if it is missing. Every edit to the
 * phone field, and every area code chosen in the picker (request 17), rewrites phoneCC and
 * phoneNum on that bean and updates the submit button. Submitting uses request 18, and when that
 * returns RESULT_OK this screen passes the result back and finishes.
 */
package com.renvozo.library.account.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkInputPhoneViewModel
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.login.LoginUiHelper
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 输入手机号进行验证的界面
 *
 */
class AccountSdkInputPhoneActivity : BaseAccountSdkActivity() {
    /**
     * Scoped to this activity and created lazily, so the first access happens in the submit click
     * listener, after onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkInputPhoneViewModel::class.java)
    }
    /**
     * Shared mutable state: onPhoneTextChanged writes the current code and number into it, and
     * submit sends this same object, so the request carries whatever the last change stored.
     */
    private lateinit var accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean
    private lateinit var tvLoginAreaCode: TextView
    private lateinit var etLoginPhone: EditText
    private lateinit var btnSubmit: AccountCustomButton

    companion object {
        fun start(context: Context, accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean) {
            val intent = Intent(context, AccountSdkInputPhoneActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // Android rejects the call.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Read back in onCreate with getSerializableExtra under the same "entity" key.
            intent.putExtra("entity", accountSdkVerifyPhoneDataBean)
            context.startActivity(intent)
        }
    }

    private fun onAreaCodeClick() {
        val intent = Intent(this, AccountSdkMobilePhoneCodeActivity::class.java)
        // Request code 17 is matched in onActivityResult to read the picked area code.
        startActivityForResult(intent, 17)
    }

    private fun onPhoneTextChanged() {
        // The leading plus and surrounding whitespace are stripped, so the view text "+44 " stores
        // "44".
        val countryCode = tvLoginAreaCode.text.toString().replace("+", "").trim { it <= ' ' }
        accountSdkVerifyPhoneDataBean.phoneCC = countryCode
        accountSdkVerifyPhoneDataBean.phoneNum = etLoginPhone.text.toString().trim()
        // Both parts must be non-empty: code "44" with an empty number keeps the button disabled.
        val enable: Boolean =
            !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(accountSdkVerifyPhoneDataBean.phoneNum)

        LoginUiHelper.updateBtnEnable(enable, btnSubmit)
        // A disabled view receives no clicks, so submit cannot fire with an incomplete number.
        btnSubmit.isEnabled = enable

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val areaBean: AccountSdkMobileCodeBean =
                    data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
                        ?: return
                val areaCode = areaBean.code
                tvLoginAreaCode.text = "+$areaCode"
                // The area code view has no text listener, so the phone input is re-bound and the
                // bean and button are recomputed by hand.
                LoginUiHelper.bindPhoneInput(this, areaCode, etLoginPhone)
                onPhoneTextChanged()
            }
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // 只要上一页完成动作，这一页也就没有存在的意义了，直接 finish
            setResult(resultCode, data)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_input_phone_activity)
        // Returning before the lateinit bean is assigned means nothing later in onCreate touches
        // it.
        val entity = intent.getSerializableExtra("entity") as AccountSdkVerifyPhoneDataBean?
        if (entity == null) {
            finish()
            return
        }
        accountSdkVerifyPhoneDataBean = entity
        findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar).setOnBackClickListener {
            finish()
        }
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit.setOnClickListener {
            // Request code 18 ties the result of the next screen back to the finish branch in
            // onActivityResult.
            viewModel.requestVerifyCode(this@AccountSdkInputPhoneActivity, accountSdkVerifyPhoneDataBean, null, 18)
        }
        tvLoginAreaCode = findViewById(R.id.tv_login_phone_areacode)
        etLoginPhone = findViewById(R.id.et_login_phone_num)
        tvLoginAreaCode.setOnClickListener {
            onAreaCodeClick()
        }
        // The initial binding uses whatever area code text the layout supplies.
        LoginUiHelper.bindPhoneInput(this, tvLoginAreaCode.text.toString(), etLoginPhone)
        val subTitleView = findViewById<TextView>(R.id.accountsdk_login_top_content)
        // 比如遇到登录中，需要绑定手机的情况，提示语需要更改
        if (accountSdkVerifyPhoneDataBean.from == 5) {
            subTitleView.text = getString(R.string.accountsdk_input_phone_bind_tip)
        }
        // Runs before the listener is attached, so the bean and button match the initial text even
        // if the user never types.
        onPhoneTextChanged()
        etLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // ignore this
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // ignore this
            }

            override fun afterTextChanged(s: Editable) {
                // Only afterTextChanged reacts, once per edit, after the field holds its new text.
                onPhoneTextChanged()
            }

        })
        etLoginPhone.requestFocus()
    }
}
