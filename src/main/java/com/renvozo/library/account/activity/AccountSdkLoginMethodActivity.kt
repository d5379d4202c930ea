/*
 * Lets the user enter either an account name or a numeric account ID for a query session, then
 * opens AccountSdkInputPhoneActivity with a verification bean built from that input. The
 * QuerySession travels in the intent through serialize and deSerialize, and the screen finishes if
 * it cannot be restored. accountNameMode, which starts false, decides the hint, the keyboard type,
 * the switch label and which bean field receives the input. onSwitchClick flips the mode and
 * clears the field.
 */
package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.util.login.QuerySession
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountCustomTitleTextView
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 查询账号的输入界面，可在账号名与账号ID之间切换
 *
 */
class AccountSdkLoginMethodActivity : BaseAccountSdkActivity() {
    /**
     * Assigned only after deSerialize succeeds in onCreate; every click handler relies on that.
     */
    private lateinit var querySession: QuerySession //当前需要处理的用户查询任务
    private lateinit var etQueryId: AccountSdkClearEditText //账号名或账号ID输入框
    private lateinit var btnSwitch: TextView//切换账号名或账号ID输入
    /**
     * False means account ID mode with a numeric keyboard, and true means account name mode.
     */
    private var accountNameMode = false

    companion object {
        fun start(context: Context, querySession: QuerySession) {
            val intent = Intent(context, AccountSdkLoginMethodActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The session writes itself into the intent, and QuerySession.deSerialize reads it
            // back in onCreate.
            querySession.serialize(intent)
            context.startActivity(intent)
        }
    }

    private fun onQueryClick() {
        val inputValue = etQueryId.text.toString()
        // Empty input only shows the mode-specific hint as a message. There is no trim, so a lone
        // space counts as input.
        if (TextUtils.isEmpty(inputValue)) {
            showMessage(getString(querySession.getQueryHint(accountNameMode)))
        } else {
            val data =
                AccountSdkVerifyPhoneDataBean().apply {
                    // The phone screen replaces its subtitle when this value is 5.
                    from = querySession.getVerifyFrom()
                }
            if (accountNameMode) {
                // Only name mode also records the input on the session; ID mode fills accountId on
                // the bean and leaves any earlier session name in place.
                querySession.accountName = inputValue
                data.accountName = inputValue
            } else {
                data.accountId = inputValue
            }
            AccountSdkInputPhoneActivity.start(this, data)
        }
    }

    private fun onSwitchClick() {
        accountNameMode = !accountNameMode
        etQueryId.setHint(querySession.getQueryHint(accountNameMode))
        // Name mode allows free text, while ID mode restricts the keyboard to digits.
        etQueryId.inputType = if (accountNameMode) InputType.TYPE_CLASS_TEXT
        else InputType.TYPE_CLASS_NUMBER
        // Clearing keeps text typed in one mode from carrying over into the other mode's field.
        etQueryId.setText("")
        etQueryId.setHint(querySession.getQueryHint(accountNameMode))
        btnSwitch.setText(querySession.getQueryPageSwitchBtnTitle(accountNameMode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_method_activity)
        val task = QuerySession.deSerialize(intent)
        if (task == null) {
            finish()
            return
        }
        querySession = task
        findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar).setOnBackClickListener {
            finish()
        }
        val titleView = findViewById<AccountCustomTitleTextView>(R.id.title_view)
        etQueryId = findViewById(R.id.et_query_id)
        etQueryId.requestFocus()
        val btnLogin = findViewById<AccountCustomButton>(R.id.btn_query)
        btnLogin.onChanged(true)
        btnLogin.setOnClickListener {
            onQueryClick()
        }
        btnSwitch = findViewById<TextView>(R.id.btn_switch)
        btnSwitch.setOnClickListener {
            onSwitchClick()
        }
        // Zero means no resource id, so the layout's own title is kept.
        if (querySession.queryPageTitle != 0) titleView.setText(querySession.queryPageTitle)
        if (querySession.queryPageBtnTitle != 0) btnLogin.setText(querySession.queryPageBtnTitle)
        // Brings the hint and switch label in line with the starting ID mode.
        etQueryId.setHint(querySession.getQueryHint(accountNameMode))
        btnSwitch.setText(querySession.getQueryPageSwitchBtnTitle(accountNameMode))
    }
}
