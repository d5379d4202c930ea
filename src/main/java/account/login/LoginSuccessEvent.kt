package account.login

import android.app.Activity

/** Posted when an account web page reports that its login replaced the app's session. */
class LoginSuccessEvent(val activity: Activity?) : AccountUserLogoutEvent()
