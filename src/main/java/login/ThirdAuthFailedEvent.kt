package login

import android.app.Activity

/** Posted when the account web page reports a failed third-party authorization. */
class ThirdAuthFailedEvent(val activity: Activity?, val type: String?, val code: Int, val message: String?)
