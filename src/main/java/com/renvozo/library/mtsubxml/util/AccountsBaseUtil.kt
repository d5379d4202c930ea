package com.renvozo.library.mtsubxml.util

import android.content.Context
import androidx.lifecycle.Observer
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.MTSubXml
import config.AppConfig

/**
 * The subscription screens' view of the user's account: login state, token and profile come from
 * the account SDK; login opens its login page and reports back once the account SDK says the user
 * is logged in.
 */
object AccountsBaseUtil {

    /** Told once a login started here has succeeded. */
    open class LoginCallback {
        open fun onLoginSuccess() {}
    }

    private var pending: ((Boolean) -> Unit)? = null

    private val loginObserver = Observer<Boolean> { loggedIn ->
        if (loggedIn == true) {
            pending?.let {
                pending = null
                it(true)
            }
        }
    }

    @JvmStatic
    fun isLogin(): Boolean = MTAccount.isLogin()

    @JvmStatic
    fun isLoggedIn(): Boolean = isLogin()

    @JvmStatic
    fun isUserLogin(): Boolean = isLogin()

    @JvmStatic
    fun getAccessToken(): String = MTAccount.getAccessToken().orEmpty()

    @JvmStatic
    fun getUserIdAccessToken(): String = getAccessToken()

    @JvmStatic
    fun userIdAccessToken(): String = getAccessToken()

    @JvmStatic
    fun getUid(): String = MTAccount.getUid().orEmpty()

    @JvmStatic
    fun getUserId(): String = getUid()

    /** The buyer the subscription server knows: on Google Play the gid (account type 2), as CommandRequest sends it. */
    @JvmStatic
    fun getAccountId(): String = if (AppConfig.isOverseas()) AppConfig.overseasAccountId() else getUid()

    /** The uid sent with forwarded H5 commands. */
    @JvmStatic
    fun accountInfo(): String = getUid()

    @JvmStatic
    fun getAvatar(): String = AccountSdkFacade.getUserBean(false)?.avatar.orEmpty()

    @JvmStatic
    fun getAvatarUrl(): String = getAvatar()

    @JvmStatic
    fun getNickName(): String = AccountSdkFacade.getUserBean(false)?.screenName.orEmpty()

    @JvmStatic
    fun getUserName(): String = getNickName()

    /** Forgets a login result nobody waits for any more (the window is closing). */
    @JvmStatic
    fun setCallback(callback: LoginCallback?) {
        if (callback == null) pending = null
    }

    @JvmStatic
    fun setLoginCallback(callback: LoginCallback?) = setCallback(callback)

    @JvmStatic
    fun login(context: Context?, callback: LoginCallback) {
        startLogin(context) { success -> if (success) callback.onLoginSuccess() }
    }

    @JvmStatic
    fun login(
        product: ProductListData.ListData?,
        windowCallback: MTSubXml.PayWindowCallback?,
        context: Context?,
        result: (Boolean) -> Unit
    ) {
        startLogin(context, result)
    }

    /** Answers true at once when the user is logged in, else after a login started here. */
    @JvmStatic
    fun loginIfNeeded(
        product: ProductListData.ListData?,
        windowCallback: MTSubXml.PayWindowCallback?,
        context: Context?,
        result: (Boolean) -> Unit
    ) {
        if (isLogin()) {
            result(true)
        } else {
            startLogin(context, result)
        }
    }

    private fun startLogin(context: Context?, result: (Boolean) -> Unit) {
        if (context == null) {
            result(false)
            return
        }
        pending = result
        AccountSdkFacade.getLoginStatus().removeObserver(loginObserver)
        AccountSdkFacade.getLoginStatus().observeForever(loginObserver)
        AccountSdkFacade.startAccountLogin(context, null)
    }
}
