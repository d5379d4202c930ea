/*
 * Reports a login result: either an error message or the success bean.
 */
package app.login

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

interface LoginListener {
    fun onError(message: String)
    fun onSuccess(bean: AccountSdkLoginSuccessBean)
}
