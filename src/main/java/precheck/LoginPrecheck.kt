package precheck

import android.app.Activity
import com.renvozo.library.account.bean.AccountSdkPlatform

/** The step run before a login method's screen opens; it goes on through [PrecheckCallback.start]. */
object LoginPrecheck {
    interface PrecheckCallback {
        fun start()
    }

    @JvmStatic
    fun check(activity: Activity?, platform: AccountSdkPlatform, callback: PrecheckCallback) {
        callback.start()
    }
}
