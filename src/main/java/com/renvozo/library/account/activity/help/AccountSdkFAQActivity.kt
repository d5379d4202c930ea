/*
 * Shows one FAQ topic, chosen by an integer type carried in the launching intent. `start()` stores
 * the type under a private extra key. `onCreate` reads the type back and hands it to the view
 * model. It then uses the view model's return value as the title and attaches the view model's
 * adapter to the list.
 */
package com.renvozo.library.account.activity.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import account.help.FaqViewModel

class AccountSdkFAQActivity : BaseAccountSdkActivity() {

    private val viewModel by lazy {
        // The view model is created on first access in `onCreate`, once the activity is attached,
        // and is scoped to this activity, so it outlives configuration changes.
        ViewModelProvider(this).get(FaqViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_faq)

        val mAccountSdkNewTopBarLayout: AccountSdkNewTopBar = findViewById(R.id.account_sdk_new_top_bar)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        val title: TextView = findViewById(R.id.tv_faq_title)
        mAccountSdkNewTopBarLayout.setOnBackClickListener {
            finish()
        }
        // A missing extra falls back to 1, which equals
        // `FAQ_NO_MOBILE_PHONE_VERIFICATION_CODE_RECEIVED`, so that topic is the default.
        title.setText(viewModel.loadFaq(intent.getIntExtra(FAQ_TYPE, 1)))
        recyclerView.adapter = viewModel.faqAdapter
    }

    companion object FaqLauncher {
        /**
         * The key is private, so other classes can only pass a topic type through `start()`.
         */
        private const val FAQ_TYPE = "faq_type"
        const val FAQ_NO_MOBILE_PHONE_VERIFICATION_CODE_RECEIVED = 1
        const val FAQ_NO_EMAIL_VERIFICATION_CODE_RECEIVED = 2
        const val FAQ_PHONE_OR_EMAIL_IS_ALREADY_REGISTERED = 3

        fun start(context: Context, faqType: Int) {
            val intent = Intent(context, AccountSdkFAQActivity::class.java)
            intent.putExtra(FAQ_TYPE, faqType)
            // Android rejects an activity start from a non-Activity context, such as the
            // application context, unless the intent has `FLAG_ACTIVITY_NEW_TASK`.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
