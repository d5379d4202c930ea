package account.login

import android.app.Activity

/**
 * Posted when a login completes (live-data id 0 and EventBus): the screen it finished on, the
 * platform, the login data as JSON and the request code the host gave.
 */
class AccountLogoutEvent(
    @JvmField val activity: Activity?,
    @JvmField val platform: String?,
    @JvmField val loginData: String?,
    @JvmField val requestCode: String?
) {
    @JvmField
    var showUserInfoForm: Boolean = false

    @JvmField
    var forceLogin: Boolean = false
}
