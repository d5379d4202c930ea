package account.login

import android.app.Activity

/** Posted (id 3) when the bind screen closes with a login; the screen it closed. */
class AccountLoginEvent(val activity: Activity?)
