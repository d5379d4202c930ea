package account.login

import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.common.enums.SceneType

/**
 * Posted (id 13 and EventBus) when the user is signed out: how login should reopen (ui, scene)
 * and the phone to prefill.
 */
open class AccountUserLogoutEvent @JvmOverloads constructor(
    val ui: Int = 0,
    val sceneType: SceneType? = null,
    val phoneData: AccountSdkPhoneExtra? = null
)
