/*
 * Holds the inputs of one account-switch login: the target activity, three private strings for
 * from, data and scene, and four mutable flags that all start false.
 */
package account.login

import android.app.Activity

/**
 * 切换账号的登录会话
 */
class SwitchAccountSession constructor(
    activity: Activity?,
    loginFrom: String?,
    loginData: String,
    loginScene: String?
) {

    /**
     * 执行登录功能的目标页面
     */
    val activity = activity

    private val loginFrom: String? = loginFrom

    private val loginData: String = loginData

    private val loginScene: String? = loginScene

    var agreed = false
    var bindPhoneRequired = false
    var forceLogin = false
    var loginSuccess = false
}
