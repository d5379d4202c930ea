/*
 * Base for login screens that share a lazily created view model of the subclass's type and react
 * to login-success events from a global event bus. The observer is registered forever in onCreate
 * and removed in onDestroy. Each event is handled only while this activity is on top of
 * AccountActivityStack. It is then dispatched by the clicked view id to cancel, agree,
 * other-account or log-off handling. Subclasses supply the view model class and may override three
 * hooks.
 */
package com.renvozo.library.account.activity.login

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.AccountSdkFacade
import account.livedata.AccountEventBus
import account.livedata.AccountEventObserver

abstract class AccountSdkLoginBaseActivity<T : BaseLoginRegisterViewModel> :
    BaseAccountLoginRegisterActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * survives configuration changes.
     */
    val loginViewModel: T by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    abstract fun getViewModelClass(): Class<T>

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkFacade.getRequestHandler()
    }

    private val loginResultListener: AccountEventObserver = object : AccountEventObserver() {

        override fun onLoginSuccessDetail(
            viewId: Int, loginMethod: String,
            platform: String, loginSuccessBean: AccountSdkLoginSuccessBean
        ) {
            // Several activities may observe the bus at once, and this check lets only the top one
            // act. View ids not matched below are ignored.
            if (!AccountActivityStack.isTopActivity(this@AccountSdkLoginBaseActivity)) {
                return
            }

            when (viewId) {
                R.id.tv_cancel -> {
                    completeLogin(loginSuccessBean)
                }

                R.id.tv_agree -> {
                    // Agreeing forwards the method, platform and full success data to the view
                    // model for authentication.
                    loginViewModel.authenticate(
                        this@AccountSdkLoginBaseActivity,
                        loginMethod,
                        platform,
                        loginSuccessBean
                    )
                }

                R.id.tv_login_other -> {
                    completeOtherLogin(platform, loginSuccessBean)
                }

                R.id.tv_logoff -> {
                    // The hook runs first, then the cancellation flow opens with both tokens and
                    // their expiry values.
                    onLogoff()
                    AccountSdkFacade.openCancellation(
                        this@AccountSdkLoginBaseActivity,
                        loginSuccessBean.access_token,
                        loginSuccessBean.expires_at,
                        loginSuccessBean.refresh_token,
                        loginSuccessBean.refresh_expires_at
                    )
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeForever ignores lifecycle state, so only the removal in onDestroy stops
        // callbacks. Without it, the destroyed activity would stay referenced.
        AccountEventBus.observeForever(loginResultListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountEventBus.removeObserver(loginResultListener)
    }

    /**
     * 监听到用户切换为其他账号登录，可以再次处理
     */
    open fun completeOtherLogin(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // By default, both this hook and completeLogin log out the session that the successful
        // login just created.
        loginViewModel.logout(loginSuccessBean)
    }

    /**
     * 用户点击取消后的处理
     */
    open fun completeLogin(loginSuccessBean: AccountSdkLoginSuccessBean) {
        loginViewModel.logout(loginSuccessBean)
    }

    /**
     * Empty by default. Subclasses can override it to act before the cancellation screen opens.
     */
    open fun onLogoff() {
    }
}
