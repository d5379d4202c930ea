package account.login

import android.app.Activity

/** Posted when an account web page sends a notification to the app. */
class NotifyEvent(val activity: Activity?)
