package login

import account.login.AccountUserLogoutEvent
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.common.enums.SceneType

/** Posted when an account web page asks for a new login: the tokens are cleared, login reopens. */
class ReloginEvent(ui: Int, sceneType: SceneType?, phoneData: AccountSdkPhoneExtra?) :
    AccountUserLogoutEvent(ui, sceneType, phoneData)
