package login

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

/** Posted when an account web page hands back new tokens (refresh) and they are saved. */
class LoginSuccessEvent(val loginData: AccountSdkLoginSuccessBean)
