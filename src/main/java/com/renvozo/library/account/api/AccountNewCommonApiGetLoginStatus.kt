/*
 * Adds an extension on AccountNewCommonApi that fetches the logged-in user through
 * AccountCommonModel and reports the outcome to a LoginStatusListener. On failure the listener
 * receives AccountSdkFacade.getLoginFailedStatus(). On success the user is saved and the change is
 * signalled on the IO dispatcher, and only after that does the listener receive true.
 */
package com.renvozo.library.account.api

import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.application.BaseApplication
import login.LoginStatusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountNewCommonApi.getLoginStatus(callback: LoginStatusListener) {
    val application = BaseApplication.getApplication()
    val userAccount = AccountCommonModel(application)
    val user = userAccount.getLoginUser()
    if (!user.isSuccess) {
        callback.onLoginStatus(AccountSdkFacade.getLoginFailedStatus())
    } else {
        // A successful result is assumed to carry data, so a null there would throw at the !!
        // below.
        withContext(Dispatchers.IO) {
            // 保存用户数据
            AccountUserStore.saveUser(user.data!!.user)
            // 通知登录状态发生变化
            AccountTokenUtils.notifyLoginChanged()
        }
        callback.onLoginStatus(true)
    }
}
