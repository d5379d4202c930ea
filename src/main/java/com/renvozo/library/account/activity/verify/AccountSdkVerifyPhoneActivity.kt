/*
 * Runs a full-screen phone-verification step. It reads an AccountSdkVerifyPhoneDataBean from the
 * launch intent, shows where the code was sent, stores the bean in PhoneVerifyViewModel and hosts
 * NewAccountSdkSmsVerifyFragment. Both the system back key and the top-bar back button go first to
 * the child BackKeyFragment and finish the activity only if the child does not consume them. The
 * result reported by getFinishCode depends on the bean's from value.
 */
package com.renvozo.library.account.activity.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.PhoneVerifyViewModel
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkVerifyPhoneActivity : BaseAccountLoginRegisterActivity() {

    companion object {
        /**
         * @param act         发起的Activity
         * @param requestCode 请求的code
         */
        fun start(act: Activity, requestCode: Int, bean: AccountSdkVerifyPhoneDataBean?) {
            val intent = Intent(act, AccountSdkVerifyPhoneActivity::class.java)
            intent.putExtra("verify_data", bean)
            act.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The key is AbstractPhoneLoginViewModel, which the overridden factory maps to
     * PhoneVerifyViewModel, so the cast holds. A child asking this activity's store for the same
     * class gets this same instance.
     */
    private val viewModel: PhoneVerifyViewModel by lazy {
        ViewModelProvider(this).get(AbstractPhoneLoginViewModel::class.java) as PhoneVerifyViewModel
    }

    private fun setupContent() {
        // The extra is written with putExtra and read back as Serializable, so the bean must be
        // Serializable.
        val data =
            intent.getSerializableExtra("verify_data") as AccountSdkVerifyPhoneDataBean?

        if (data == null) {
            finish()
            return
        }

        val subTitle: TextView = findViewById(R.id.tv_sub_title)
        subTitle.text = getString(
            R.string.accoun_verification_code_sent_via_sms,
            data.phoneCC,
            data.phoneEncode
        )

        // getFinishCode reads this later to pick the result code.
        viewModel.verifyData = data

        // Only from values 1 and 0 record an event; any other value records nothing.
        when (data.from) {
            1 -> {
                StatisticsApi.recordSceneEvent(
                    SceneType.FULL_SCREEN,
                    "1",
                    "1",
                    "C1A1L2"
                )
            }
            0 -> {
                StatisticsApi.recordSceneEvent(
                    SceneType.FULL_SCREEN,
                    "4",
                    "1",
                    "C4A1L2"
                )
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_content,
                NewAccountSdkSmsVerifyFragment.newInstanceWithTitle(R.string.accountsdk_login_submit)
            )
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_verify_phone_activity)

        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)

        // A null event is passed because this is a button tap, not a key press.
        topBar.setOnBackClickListener {
            val isBackEvent = dispatchKeyToFragment(KeyEvent.KEYCODE_BACK, null)
            if (!isBackEvent) {
                finish()
            }
        }

        // This runs after setContentView because setupContent looks up tv_sub_title.
        setupContent()
    }

    /**
     * Returns true only when the current child is a BackKeyFragment that consumed the key.
     */
    private fun dispatchKeyToFragment(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_content)
        if (fragment is BackKeyFragment) {
            val handled = fragment.onKeyDown(keyCode, event)
            if (handled) return true
        }
        return false
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed while the activity is not finishing, and a repeat press during
        // finishing falls to super. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing) {
            val isBackEvent = dispatchKeyToFragment(keyCode, event)
            if (!isBackEvent) {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return when {
                    modelClass == AbstractPhoneLoginViewModel::class.java -> {
                        val vm = PhoneVerifyViewModel(application)
                        return vm as T
                    }
                    else -> {
                        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                            .create(modelClass)
                    }
                }
            }
        }
    }

    /**
     * For example, from 1 gives 1 and from 0 gives 0. Any other value, or no stored bean, falls
     * back to super.
     */
    override fun getFinishCode(): Int {
        val data = viewModel.verifyData
        return if (data == null) {
            super.getFinishCode()
        } else when (data.from) {
            1 -> {
                1
            }
            0 -> {
                0
            }
            else -> {
                super.getFinishCode()
            }
        }
    }

}
