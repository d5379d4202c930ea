/*
 * Decides once per process whether Huawei login is available and caches the answer in
 * supportState, where -1 is unknown, 0 is no and 1 is yes. sdkChecker decides first when set, and
 * any exception from isAvailable is swallowed. Otherwise two HMS classes are probed with
 * Class.forName, the second only if the first is missing, and failing both gives 0.
 */
package app.huawei

import com.renvozo.library.account.util.AccountSdkLog

object HuaweiSupportChecker {
    private var supportState: Int = -1
    private var sdkChecker: HuaweiAvailability? = null

    const val SDK_CODE = 111

    @JvmStatic
    fun isHuaweiSupported(): Boolean {
        if (supportState != -1) {
            return supportState == 1
        }
        try {
            sdkChecker?.let {
                supportState = if (it.isAvailable()) 1 else 0
                AccountSdkLog.warning("support huawei $supportState")
            }
        } catch (ignor: Throwable) {
        }
        try {
            // 尝试加载类
            if (supportState == -1) {
                Class.forName("com.huawei.hms.support.api.hwid.SignInHuaweiId")
                supportState = 1
                AccountSdkLog.warning("Yes, support huawei")
            }
        } catch (ignore: Throwable) {
        }
        try {
            // 尝试加载类
            if (supportState == -1) {
                Class.forName("com.huawei.hms.support.hwid.result.AuthHuaweiId")
                supportState = 1
                AccountSdkLog.warning("Yes, support huawei")
            }
        } catch (ignore: Throwable) {
            supportState = 0
        }
        return supportState == 1
    }
}
