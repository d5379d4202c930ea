package account.login

import android.app.Activity

/** Posted (id 4) when the bind screens finish; finished tells whether the bind completed. */
class AccountFinishEvent(val activity: Activity?, val finished: Boolean)
