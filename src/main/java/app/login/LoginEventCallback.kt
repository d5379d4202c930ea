/*
 * Receiver for one login outcome. onFail must be implemented, and the two event hooks default to
 * doing nothing.
 */
package app.login

import account.login.AccountLogoutEvent
import account.login.AccountSwitchEvent

/**
 * 登录事件回调接口
 */
interface LoginEventCallback {
    fun onLoginCallback(event: AccountLogoutEvent) {
    }

    fun onRegisterCallback(event: AccountSwitchEvent) {
    }

    fun onFail(exception: Exception?)
}
