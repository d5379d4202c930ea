package login

import android.app.Activity

/** Posted when a web page's relogin leaves no account screen open, so the login flow closes. */
class CloseLoginEvent(val activity: Activity?)
