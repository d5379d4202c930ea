/*
 * Reads a contract list item for display: cent amounts become yuan BigDecimals with a trimmed
 * scale, and the contract status code maps to a string resource.
 */
package app.vip

import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.ResourceHelper
import java.math.BigDecimal

/**
 * 签约套餐相关工具。
 */
fun GetValidContractData.ListData.matchesSubPeriod(expected: Int): Boolean = sub_period == expected

fun GetValidContractData.ListData.planAmountYuan(scale: Int, trimTrailingZeros: Boolean = true): BigDecimal {
    val clampedScale = scale.takeIf { it in 0..2 } ?: 2
    val raw = plan_amount.toString()
    // With scale 2, amount 1200 gives 12, 1250 gives 12.5 and 1234 gives 12.34; amount 0 gives
    // 0.0, because its single zero removes only one place.
    val trimmedScale = if (trimTrailingZeros && clampedScale > 0) {
        // 分值末尾每有一个 0，小数位数减一
        var removable = clampedScale
        var idx = raw.lastIndex
        while (removable > 0 && idx >= 0 && raw.getOrNull(idx) == '0') {
            removable--
            idx--
        }
        removable
    } else {
        clampedScale
    }
    // Rounding only matters when the caller asks for fewer places than the value needs: 1234 at
    // scale 1 rounds up to 12.4.
    return BigDecimal(plan_amount).divide(BigDecimal(100.0), trimmedScale, BigDecimal.ROUND_UP)
}

fun GetValidContractData.ListData.nextWithholdTime(): Long = next_withhold_time

fun GetValidContractData.ListData.moneySymbol(): String = money_symbol

/**
 * Codes other than 1 and 2 yield an empty string.
 */
fun GetValidContractData.ListData.vipManagerStatusText(): String = when (user_contract_status) {
    1 -> ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_status_try)
    2 -> ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_status_use)
    else -> ""
}
