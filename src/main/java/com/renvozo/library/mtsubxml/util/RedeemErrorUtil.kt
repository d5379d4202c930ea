/*
 * Turns redeem errors into user-facing text and checks redeem codes against prefix rules from
 * AppConfig. getErrorMessage starts from the network-error text, switches to the raw message and
 * code in the PRE environment, then lets known codes override both.
 */
package com.renvozo.library.mtsubxml.util

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetRedeemPrefixData
import com.renvozo.library.mtsubxml.R
import java.util.regex.Pattern
import config.AppConfig

internal object RedeemErrorUtil {
    /**
     * 根据兑换错误码返回对应的提示文案
     */
    fun getErrorMessage(error: ErrorData): String {
        var strMsg = ResourceHelper.getStringById(R.string.mtsub_vip__vip_sub_network_error)
        // === compares identity, which for enum constants gives the same result as ==.
        if (AppConfig.getApiEnvironment() === MTSubAppOptions.ApiEnvironment.PRE) {
            strMsg = ("errorMsg:" + error.message + ",errorCode:"
                    + error.error_code)
        }

        // Known codes win even in PRE; B2005 reuses the B2000 text and B2006 the B2004 text, while
        // unknown codes keep the earlier message.
        when (error.error_code) {
            "B2000" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error)

            "B2001" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error2)

            "B2002" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error3)

            "B2003" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error4)

            "B2004" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error5)

            "B2005" ->
                strMsg =
                    ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error)

            "B2006" -> strMsg =
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_redeem_error5)
            else -> {}
        }
        return strMsg
    }

    /**
     * 校验兑换码是否匹配下发的前缀规则，未下发规则时视为有效
     */
    fun isValidRedeemCode(redeem: String): Boolean {
        if (redeem.isEmpty()) return false
        // With no rules configured, any non-empty code passes; otherwise the whole code must match
        // at least one prefix_regular, since Pattern.matches needs a full match, and a null
        // prefix_list gives false.
        if (AppConfig.getRedeemPrefixData() == null) {
            return true
        }
        val redeemPrefixData: GetRedeemPrefixData = AppConfig.getRedeemPrefixData() ?: return false
        for (data in redeemPrefixData.prefix_list.orEmpty()) {
            if (Pattern.matches(data.prefix_regular, redeem)) {
                return true
            }
        }
        return false
    }
}
