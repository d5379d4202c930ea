/*
 * Immutable holder bundling a view id, login method, platform and SDK login success result.
 */
package app.account

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

data class AccountAppLoginAuthData(
    val viewId: Int,
    val loginMethod: String,
    val platform: String,
    val loginSuccessBean: AccountSdkLoginSuccessBean
)
