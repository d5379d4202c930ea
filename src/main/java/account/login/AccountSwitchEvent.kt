package account.login

import android.app.Activity

/** Posted when a registration completes (live-data id 1 and EventBus); fields as AccountLogoutEvent. */
class AccountSwitchEvent(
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
