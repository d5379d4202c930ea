package login

import android.app.Activity

/** Posted when the account web page reports a submitted (pending) safety verification. */
class SafetyVerifiySubmitedEvent(val activity: Activity?, val type: String?)
