package account.login

import android.app.Activity

/**
 * Posted (id 2 and EventBus) when the phone step of the bind screens ends: the screen, the
 * kind (1 bound, 0 kept as verification phone) and whether it succeeded.
 */
class AccountBindPhoneResultEvent(val activity: Activity?, val type: Int, val success: Boolean)
