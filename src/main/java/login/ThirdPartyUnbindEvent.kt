package login

import android.app.Activity

/** Posted when the account web page reports a third-party account was unbound. */
class ThirdPartyUnbindEvent(val activity: Activity?, val type: String?)
