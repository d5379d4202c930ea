/*
 * Refreshes the logged-in user's details for an optional LoginListener, following the same steps
 * as getLoginStatus. A failed fetch passes "refresh fail.error:" plus the result's error to
 * onError. A successful one stores the user and signals the change on the IO dispatcher, then
 * hands the whole data object to onSuccess.
 */
package com.renvozo.library.account.api

import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.application.BaseApplication
import app.login.LoginListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getNewestLoginUserInfo(callback: LoginListener?) {
    val application = BaseApplication.getApplication()
    val userAccount = AccountCommonModel(application)
    val user = userAccount.getLoginUser()
    if (!user.isSuccess) {
        callback?.onError("refresh fail.error:" + user.error)
    } else {
        withContext(Dispatchers.IO) {
            // 保存用户数据
            AccountUserStore.saveUser(user.data!!.user)
            // 通知登录状态发生变化
            AccountTokenUtils.notifyLoginChanged()
        }
        // With a null callback, the refresh still saves the user and notifies, but no one is told
        // the result.
        callback?.onSuccess(user.data!!)
    }
}
