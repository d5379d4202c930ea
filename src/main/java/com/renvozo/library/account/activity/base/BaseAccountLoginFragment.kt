/*
 * Base for login fragments that own a fragment-scoped view model and react to login-result events
 * from the shared event bus. The observer is registered when the view is created and removed when
 * it is destroyed. Between those points it acts only while this fragment is the current fragment
 * of the top activity in AccountActivityStack. The clicked view id in each event is then routed to
 * cancel, agree, other-login or logoff handling.
 */
package com.renvozo.library.account.activity.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.open.MTAccount
import account.livedata.AccountEventBus
import account.livedata.AccountEventObserver

abstract class BaseAccountLoginFragment<T : BaseLoginRegisterViewModel> : AccountBaseFragment() {

    /**
     * Created on first use and scoped to this fragment, using the class the subclass supplies.
     */
    val loginViewModel: T by lazy {
        ViewModelProvider(this).get(getLoginViewModelClass())
    }

    abstract fun getLoginViewModelClass(): Class<T>

    private val loginEventObserver = object : AccountEventObserver() {
        override fun onLoginSuccessDetail(
            event: Int,
            loginMethod: String,
            platform: String,
            loginSuccessBean: AccountSdkLoginSuccessBean
        ) {
            val activity = getActivity()
            // Events are ignored when the fragment has no activity or the host is not a
            // BaseAccountSdkActivity.
            val baseAccountSdkActivity = (activity as? BaseAccountSdkActivity?) ?: return
            // Every live fragment's observer receives each event, so this check keeps all but the
            // visible fragment from acting on it.
            if (AccountActivityStack.isTopFragment(this@BaseAccountLoginFragment)) {
                // The event value is compared with view ids; any id not listed here is ignored.
                if (event == R.id.tv_cancel) {
                    onCancelLogin(loginSuccessBean)
                } else if (event == R.id.tv_agree) {
                    loginViewModel.authenticate(baseAccountSdkActivity, loginMethod, platform, loginSuccessBean)
                } else if (event == R.id.tv_login_other) {
                    onOtherLoginSelected(platform, loginSuccessBean)
                } else if (event == R.id.tv_logoff) {
                    // The subclass hook runs before the logoff page opens, and the page receives
                    // the bean's access and refresh tokens with their expiry values.
                    onLogoff()
                    MTAccount.openLogoffPage(
                        baseAccountSdkActivity,
                        loginSuccessBean.access_token,
                        loginSuccessBean.expires_at,
                        loginSuccessBean.refresh_token,
                        loginSuccessBean.refresh_expires_at
                    )
                }
            }
        }
    }

    /**
     * By default, cancelling and choosing another login both log the bean out; the default
     * other-login handler does not use platform.
     */
    open fun onCancelLogin(loginSuccessBean: AccountSdkLoginSuccessBean) {
        loginViewModel.logout(loginSuccessBean)
    }

    open fun onLogoff() {}

    open fun onOtherLoginSelected(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        loginViewModel.logout(loginSuccessBean)
    }

    override fun onDestroyView() {
        // Removal comes first, and registration in onViewCreated comes after super, so each view
        // lifetime holds exactly one registration.
        AccountEventBus.removeObserver(loginEventObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AccountEventBus.observeForever(loginEventObserver)
    }
}
