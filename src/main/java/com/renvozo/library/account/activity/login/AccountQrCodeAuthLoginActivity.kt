/*
 * Shows a screen that asks the signed-in user to confirm a login made through a scanned QR code.
 * onCreate reads the code string from the intent and asks loginViewModel to scan it. On success it
 * shows the avatar, name and title, and reveals the cancel and authorize buttons along with the
 * agreement fragment. Authorizing runs requestLogin only after ruleViewModel's agreement check.
 * Cancel, back and each scan or login outcome post a result on the SDK event bus, and resources
 * are forced to the zh-CN locale.
 */
package com.renvozo.library.account.activity.login

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.LocaleContextWrapper
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountAuthLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import account.livedata.AccountLiveEvent
import account.login.AccountAuthLoginResult
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.AccountLanauageUtil.AccountLanuage
import java.util.Locale

class AccountQrCodeAuthLoginActivity : BaseAccountSdkActivity() {
    /**
     * Created on first use, so setScene is applied once; ViewModelProvider scopes the instance to
     * this activity, so later lookups get the same configured object.
     */
    private val ruleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).apply {
            setScene(SceneType.FULL_SCREEN, 16)
        }
    }

    private val loginViewModel by lazy {
        ViewModelProvider(this).get(AccountAuthLoginViewModel::class.java)
    }

    /**
     * Assigned only in onCreate once the intent extra is non-empty; the button handlers,
     * requestLogin and onBackPressed read it afterwards.
     */
    private lateinit var qrCode: String
    /**
     * Every resource lookup passes through here. Any configuration whose language differs from the
     * ZHCN code is rewritten in place to zh-CN before strings are resolved; a configuration
     * already in that language keeps its country unchanged.
     */
    override fun getResources(): Resources {
        val resource = super.getResources()
        val configs = resource.configuration
        val zhCnLocale = getZhCnLocale()
        val lan = configs.locale.language
        if (lan != AccountLanuage.ZHCN.lanCode) {
            val newConfig = LocaleContextWrapper.updateConfigurationLocale(resource, zhCnLocale)
            resource.updateConfiguration(newConfig, resource.displayMetrics)
        }
        return resource
    }

    private fun getZhCnLocale(): Locale {
        return AccountLanuage.ZHCN.let {
            Locale(it.lanCode, it.countryCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = AccountSdkFacade.getUserBean(false)
        val data = intent.getStringExtra("data")
        // Without a signed-in user or a QR code string there is nothing to confirm, so the screen
        // closes before any layout is set.
        if (bean == null || data.isNullOrEmpty()) {
            finish()
        } else {
            qrCode = data
            setContentView(R.layout.account_auth_login_activity)
            val tvCancelLogin = findViewById<View>(R.id.btn_cancel_login)
            val tvAuthLogin = findViewById<View>(R.id.btn_auth_login)

            // The loading dialog stays up until the scan result arrives, and the two buttons are
            // made visible only in the success branch below.
            showLoadingDialog()
            loginViewModel.scanQrCode(qrCode).observe(this, Observer {
                dismissLoadingDialog()
                if (it.isSuccess) {
                    ruleViewModel.source = it.data?.source
                    val topTitleView = findViewById<TextView>(R.id.accountsdk_login_top_title)
                    val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
                    val tvName = findViewById<TextView>(R.id.tv_nick_name)
                    AccountImageLoader.loadAvatar(ivAvatar, bean.avatar)
                    tvName.text = bean.screenName
                    topTitleView.text =
                        getString(R.string.account_auth_login_to_zh, it.data?.userName ?: "")
                    tvCancelLogin.visibility = View.VISIBLE
                    tvAuthLogin.visibility = View.VISIBLE
                    ruleViewModel.isOperatorAvailable = true
                    // The agreement fragment is attached only after a successful scan; replace
                    // keeps a single instance in the container even if the observer fires again.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                        .commit()
                    AccountAnalytics.reportAccountView(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                        .setAgree(ruleViewModel.isAgreed)
                        .setScenesEnter(ruleViewModel.source))
                } else {
                    // Event type 15 carries the result of the QR code authorization
                    if (it.error.code == 90401) {
                        AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
                            15,
                            AccountAuthLoginResult(3)))
                    } else {
                        AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
                            15,
                            AccountAuthLoginResult(4)))
                    }
                    // Reached for every scan error: 90401 posts result 3 and any other code posts
                    // 4. The toast falls back to the local request-error string when msg is null,
                    // and the screen then closes.
                    showToast(it.error.msg ?: getString(R.string.accountsdk_login_request_error_zh))
                    finish()
                }
            })
            // Cancel notifies the server through cancelLogin, reports the click, posts result 2
            // and closes.
            tvCancelLogin.setOnClickListener {
                loginViewModel.cancelLogin(qrCode)
                AccountAnalytics.reportAccountClick(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                    .setElementName("cancel_login")
                    .setAgree(ruleViewModel.isAgreed)
                    .setScenesEnter(ruleViewModel.source))
                AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
                    15,
                    AccountAuthLoginResult(2)))
                finish()
            }
            tvAuthLogin.setOnClickListener {
                // requestLogin runs only once the agreement is satisfied, but the click is
                // reported immediately with isAgreed as it stands at that moment.
                ruleViewModel.runAfterAgreement(this) {
                    requestLogin()
                }
                AccountAnalytics.reportAccountClick(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                    .setElementName("login")
                    .setAgree(ruleViewModel.isAgreed)
                    .setScenesEnter(ruleViewModel.source))
            }
        }
    }

    /**
     * Sends the authorization for qrCode. Success posts result 1 and closes, and error 90401 posts
     * result 3 and closes. Any other error only shows a toast and leaves the screen open, so the
     * user can press authorize again.
     */
    private fun requestLogin() {
        showLoadingDialog()
        loginViewModel.authLogin(qrCode).observe(this, Observer {
            dismissLoadingDialog()
            if (it.isSuccess) {
                AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
                    15,
                    AccountAuthLoginResult(1)))
                finish()
            } else {
                if (it.error.code == 90401) {
                    AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
                        15,
                        AccountAuthLoginResult(3)))
                    finish()
                }
                showToast(it.error.msg ?: getString(R.string.accountsdk_login_request_error_zh))
            }
        })
    }

    /**
     * super.onBackPressed runs first, so the activity is already finishing when the cancel
     * request, the analytics event and result 2 are sent.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        loginViewModel.cancelLogin(qrCode)
        AccountAnalytics.reportAccountClick(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
            .setElementName("key_back")
            .setAgree(ruleViewModel.isAgreed)
            .setScenesEnter(ruleViewModel.source))
        AccountSdkFacade.getEventBus().postValue(AccountLiveEvent(
            15,
            AccountAuthLoginResult(2)))
    }

    /**
     * ViewModelProvider(this) uses this factory, which can build AndroidViewModel subclasses that
     * take the Application in their constructor.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    companion object
}
