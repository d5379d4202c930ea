/*
 * Formats the text for the VIP screens: dates ordered by app language, the next charge's amount,
 * date and description for a contract, VIP status lines, subscription period words, and check-box
 * agreement text. Each template is fetched from resources through a private getter and filled with
 * String.format. The values come from extension helpers on the contract, product and VIP data.
 */
package com.renvozo.library.mtsubxml.util

import number.formatAmount
import app.vip.checkBoxExplain
import app.vip.invalidTime
import app.vip.isCheckBoxShown
import app.vip.isShowTipsEmpty
import app.vip.isTrialStatus
import app.vip.isVip
import app.vip.matchesSubPeriod
import app.vip.moneySymbol
import app.vip.nextWithholdTime
import app.vip.planAmountYuan
import app.vip.remainingDays
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import config.AppConfig

object VipTextFormatter {

    //<editor-fold desc="辅助函数 (private)">
    private val isLoggedIn: Boolean
        get() = AccountsBaseUtil.isLogin()

    private val autoRenewOffMessage: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_payment_turnoff_automatic_message)

    private val domesticPlatformText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_next_payment_domestic_platform)

    private val expiredText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_is_expired)

    private val gEText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_ge)

    private val loginHintText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_login_enjoy_more)

    private val notVipText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_isnot_vip)

    private val nextPaymentAmountText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_next_payment_amount)

    private val nextPaymentDateText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_next_payment_date)

    private val nextPaymentDescText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_next_payment_desc)

    private val overseasPlatformText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__activity_vip_manger_next_payment_overseas_platform)

    private val dayText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_day)
    
    private val daysText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_days)
    
    private val monthText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_month)
    private val monthsText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_months)
    
    private val seasonText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_season)
    private val seasonsText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_seasons)
    
    private val yearText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_year)

    private val yearsText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_years)
    
    private val weekText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_week)
    private val weeksText: String
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_weeks)
    private val vipPeriodText: String 
        get() = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_period)
    //</editor-fold>

    //<editor-fold desc="日期格式化">
    fun formatDate(millis: Long): String {
        // en uses MM/dd/yyyy, es, pt, vi and id use dd/MM/yyyy, and all other languages use
        // yyyy/MM/dd; Locale.US fixes the digits, SimpleDateFormat uses the default time zone, and
        // any failure yields an empty string.
        return try {
            when (AppConfig.getLanguage()) {
                "en" -> SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(millis))
                "es", "pt", "vi", "id" -> SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(millis))
                else -> SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date(millis))
            }
        } catch (e: Throwable) {
            ""
        }
    }
    //</editor-fold>

    //<editor-fold desc="下次扣款信息">
    fun formatAutoRenewDate(endTime: Long): String {
        return autoRenewOffMessage.format(formatDate(endTime))
    }

    fun formatNextPaymentAmount(list: GetValidContractData.ListData): String {
        // The currency symbol and the formatted amount are joined into one string that fills the
        // template's single argument.
        return nextPaymentAmountText.format(
            list.moneySymbol() +
                    formatAmount(
                        list.planAmountYuan(2, false)
                    )
        )
    }

    fun formatNextPaymentDate(list: GetValidContractData.ListData): String {
        return nextPaymentDateText.format(formatDate(list.nextWithholdTime()))
    }

    fun formatNextPaymentDesc(list: GetValidContractData.ListData): String {
        // Template arguments in order: period word, platform text, sub_period_duration, then the
        // ge suffix, which is non-empty only when sub_period is 1.
        val platform = if (AppConfig.isOverseas()) overseasPlatformText else domesticPlatformText
        val ge = if (list.sub_period == 1) gEText else ""
        // A duration over 1 switches to the plural word from getPeriodText; e.g. sub_period 1 with
        // duration 3 gives monthsText, while duration 1 keeps the singular chosen by
        // matchesSubPeriod.
        var period = getContractPeriodText(list)
        if (list.sub_period_duration > 1) {
            period = getPeriodText(list.sub_period)
        }
        return nextPaymentDescText.format(period, platform, list.sub_period_duration, ge)
    }

    private fun getContractPeriodText(list: GetValidContractData.ListData): String {
        // The first match wins, and anything unmatched falls back to the day word, while
        // getPeriodText and getProductPeriodText fall back to the month word.
        return when {
            list.matchesSubPeriod(0) -> dayText
            list.matchesSubPeriod(1) -> monthText
            list.matchesSubPeriod(2) -> seasonText
            list.matchesSubPeriod(3) -> yearText
            list.matchesSubPeriod(5) -> weekText
            else -> dayText
        }
    }
    //</editor-fold>

    //<editor-fold desc="VIP状态">
    fun getVipStatusText(data: VipInfoByEntranceData?): String {
        // The first true branch wins, so non-empty show_tips text overrides the VIP, trial and
        // login cases.
        return when {
            !data?.vip_info.isShowTipsEmpty() -> data?.vip_info?.show_tips.toString()
            data?.vip_info.isVip() -> vipPeriodText.format(formatDate(data?.vip_info.invalidTime()))
            data?.vip_info.isTrialStatus() -> expiredText.format(data?.vip_info?.let { it.remainingDays() })
            isLoggedIn -> notVipText
            else -> loginHintText
        }
    }
    //</editor-fold>

    //<editor-fold desc="协议与周期文本">
    fun getPeriodText(period: Int): String {
        // Plural words, used when a duration exceeds one; an unknown period falls back to the
        // singular month word.
        return when (period) {
            0 -> daysText
            1 -> monthsText
            2 -> seasonsText
            3 -> yearsText
            5 -> weeksText
            else -> monthText
        }
    }

    fun getProductPeriodText(product: ProductListData.ListData): String {
        // Same code-to-word table as getContractPeriodText, but it reads sub_period directly and
        // falls back to month.
        return when (product.sub_period) {
            0 -> dayText
            1 -> monthText
            2 -> seasonText
            3 -> yearText
            5 -> weekText
            else -> monthText
        }
    }

    fun getProtocolLinkText(): String {
        return ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_protocol_agreement_link)
    }

    fun getProtocolWords(product: ProductListData.ListData): String {
        // Products with a non-empty meidou_rights count use the check box's protocol_words; others
        // use checkBoxExplain only while the check box is shown, and get an empty string
        // otherwise.
        if (product.meidou_rights.count.isNotEmpty()) {
            // 自定义返回协议，美豆不一样
            return product.check_box.protocol_words
        } else {
            if (isCheckBoxShown(product)) {
                return checkBoxExplain(product)
            } else {
                return ""
            }
        }
    }
    //</editor-fold>

}
