/*
 * Help center screen with two lists, quick tools and FAQ entries, both supplied as adapters by
 * `HelpCenterViewModel`. Taps come back through the view model's listener as the string resource
 * id of the tapped item's title. `onCreate` maps each id to a destination: the login-method
 * screen, an FAQ topic, the forgot-password popup or the logoff result screen. The listener is
 * installed before `loadOptions` runs and before the adapters are attached to the lists. `start()`
 * passes an integer origin that `loadOptions` receives.
 */
package com.renvozo.library.account.activity.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.QuerySession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import account.help.HelpCenterViewModel

class AccountSdkHelpCenterActivity : BaseAccountSdkActivity() {
    
    private val viewModel by lazy {
        ViewModelProvider(this).get(HelpCenterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_help_center_activity)
        val rvQuickTools = findViewById<RecyclerView>(R.id.rv_quick_tools)
        val rvQuestion = findViewById<RecyclerView>(R.id.rv_faq)

        val mAccountSdkNewTopBarLayout: AccountSdkNewTopBar = findViewById(R.id.account_sdk_new_top_bar)
        mAccountSdkNewTopBarLayout.setOnBackClickListener {
            finish()
        }
        // Dispatch is keyed by title resource id, and the `when` has no `else`, so an id not
        // listed here does nothing on tap.
        viewModel.onItemCLickListener = (object : HelpCenterViewModel.OnItemClickListener{
            override fun onItemClick(titleResId: Int) {
                when(titleResId) {
                    // The login-method and bind-method entries open the same screen. The only
                    // difference is the `QuerySession` value: 0 for this entry and 1 for the next.
                    R.string.accountsdk_query_login_method ->
                        AccountSdkLoginMethodActivity.start(context = this@AccountSdkHelpCenterActivity,
                            querySession = QuerySession(0))
                    R.string.accountsdk_query_bind_method ->
                        AccountSdkLoginMethodActivity.start(context = this@AccountSdkHelpCenterActivity,
                            querySession = QuerySession(1))
                    // The three FAQ entries map their title string to the matching
                    // `AccountSdkFAQActivity` topic constant, which that screen turns into its
                    // content.
                    R.string.account_sdk_no_mobile_phone_verification_code_received ->
                        AccountSdkFAQActivity.start(context = this@AccountSdkHelpCenterActivity,
                            faqType = AccountSdkFAQActivity.FAQ_NO_MOBILE_PHONE_VERIFICATION_CODE_RECEIVED)
                    R.string.account_sdk_no_email_verification_code_received ->
                        AccountSdkFAQActivity.start(context = this@AccountSdkHelpCenterActivity,
                            faqType = AccountSdkFAQActivity.FAQ_NO_EMAIL_VERIFICATION_CODE_RECEIVED)
                    R.string.accountsdk_login_forget_password -> {
                        // The window's decor view is passed as the popup's anchor. The mode
                        // argument is 2 when the view model's `isSpecialMode` is set, otherwise 1.
                        AccountSdkLoginUtil.showPopupWindow(this@AccountSdkHelpCenterActivity,
                            activity.window.decorView,
                            if (viewModel.isSpecialMode) 2 else 1
                        )
                    }
                    R.string.account_sdk_query_logout_results ->
                        AccountSdkLogoffResultActivity.start(this@AccountSdkHelpCenterActivity)
                    R.string.account_sdk_phone_or_email_is_registered ->
                        AccountSdkFAQActivity.start(context = this@AccountSdkHelpCenterActivity,
                            faqType = AccountSdkFAQActivity.FAQ_PHONE_OR_EMAIL_IS_ALREADY_REGISTERED)
                }
            }
        })
        // When the launching intent has no origin extra, the origin defaults to `FROM_ACCOUNT`
        // (1).
        viewModel.loadOptions(intent.getIntExtra(FROM, FROM_ACCOUNT))
        rvQuestion.adapter = viewModel.faqAdapter
        rvQuickTools.adapter = viewModel.quickToolAdapter

        // The divider is added only to the FAQ list; the quick-tools list gets none.
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.accountsdk_faq_list_divider)
        // If the drawable resource cannot be resolved, `getDrawable` returns null and the divider
        // keeps its default drawable.
        drawable?.let {
            divider.setDrawable(it)
        }
        rvQuestion.addItemDecoration(divider)
    }

    companion object HelpCenterLauncher {
        /**
         * Unlike the FAQ screen's key, this key is public, so callers may also build the intent
         * themselves.
         */
        const val FROM = "from"
        const val FROM_ACCOUNT = 1

        fun start(context: Context, from: Int) {
            val intent = Intent(context, AccountSdkHelpCenterActivity::class.java)
            intent.putExtra(FROM, from)
            // A non-Activity context needs `FLAG_ACTIVITY_NEW_TASK` for `startActivity` to
            // succeed.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
