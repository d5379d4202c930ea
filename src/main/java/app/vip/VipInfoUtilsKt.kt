/*
 * Derives VIP state from entrance VIP info, letting VipStateStore override the is_vip flag, and
 * measures remaining time from invalid_time against the system clock.
 */
package app.vip

import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import app.subscription.VipStateStore
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.max

/**
 * VIP 信息扩展。
 */
fun VipInfoByEntranceData.VipInfo?.vipStatus(): Int = when {
    // Returns 0 when active and 2 for info with invalid_time 0 or a logged-out user; otherwise it
    // returns 1, including null info for a logged-in user.
    isVipActive() -> 0
    (this != null && invalid_time == 0L) || !AccountsBaseUtil.isLogin() -> 2
    else -> 1
}

fun VipInfoByEntranceData.VipInfo?.isVip(): Boolean = isVipActive()

fun VipInfoByEntranceData.VipInfo?.isShowTipsEmpty(): Boolean = this?.show_tips.isNullOrEmpty()

fun VipInfoByEntranceData.VipInfo?.isTrialStatus(): Boolean =
    1 == vipStatus()

fun VipInfoByEntranceData.VipInfo.remainingDays(): Int {
    val millis = remainingMillis()
    // Rounds down to whole days but never below 1: 50 hours gives 2, while 36 hours and an expired
    // time both give 1.
    return max(floor(millis.toDouble() / TimeUnit.DAYS.toMillis(1)), 1.0).toInt()
}

fun VipInfoByEntranceData.VipInfo?.remainingMillis(): Long {
    return invalidTime() - currentTimeMillis()
}

fun VipInfoByEntranceData.VipInfo?.invalidTime(): Long = this?.invalid_time ?: 0L

fun VipInfoByEntranceData.VipInfo?.currentTimeMillis(): Long = System.currentTimeMillis()

private fun VipInfoByEntranceData.VipInfo?.isVipActive(): Boolean {
    return when {
        // Buyer types 1 and 2 decide the result before is_vip is read; otherwise only is_vip equal
        // to true counts.
        VipStateStore.isDefaultBuyerType(1) -> true
        VipStateStore.isDefaultBuyerType(2) -> false
        else -> this != null && true == is_vip
    }
}
