/*
 * Reads display values from product list items, where a null nested object gives 0, false or an
 * empty string. Cent prices are turned into localized money strings. The single, regular and
 * promotional price formatters share one scale rule: cap the requested scale at decimalDigits,
 * drop one decimal place per trailing zero of the cent value, divide by 100, and pass the result
 * to NumberFormatUtil.getLocalMoney.
 */
package app.vip

import com.renvozo.library.mtsub.bean.ProductListData
import app.config.NumberFormatUtil
import java.math.BigDecimal

/**
 * ProductListData 相关工具。
 */
fun preferredIndex(data: ProductListData): Int = data.data.indexOfFirst { it.preferred == 1 }.coerceAtLeast(0)
fun groupId(data: ProductListData.ListData): String = data.group_id

fun productId(data: ProductListData.ListData): String = data.product_id
fun productType(data: ProductListData.ListData): Int = data.product_type
fun subPeriod(data: ProductListData.ListData): Int = data.sub_period
fun displayDesc(data: ProductListData.ListData): String {
    // Only items of type 4 with style 1 show mating_desc; every other combination shows
    // product_desc.
    return if (data.product_type == 4 && data.product_style == 1) {
        data.mating_desc
    } else {
        data.product_desc
    }
}
/**
 * A missing product_price yields 0, which reaches getLocalMoney as 0.0, since the single zero
 * removes only one place.
 */
fun singlePrice(data: ProductListData.ListData): Long = data.product_price?.single_price ?: 0L

fun formatSinglePrice(
    data: ProductListData.ListData,
    scale: Int,
    trimTrailingZeros: Boolean = true
): String {
    // Any scale outside 0..decimalDigits, including negative ones, falls back to decimalDigits
    // rather than being clamped to the nearest bound.
    val clampedScale = scale.takeIf { it in 0..decimalDigits } ?: decimalDigits
    val raw = singlePrice(data).toString()
    val trimmedScale = if (trimTrailingZeros && clampedScale > 0) {
        // 分值末尾每有一个 0，小数位数减一
        var removable = clampedScale
        var idx = raw.lastIndex
        // Price 9900 at scale 2 loses both places and becomes 99; 9950 keeps one place and becomes
        // 99.5.
        while (removable > 0 && idx >= 0 && raw.getOrNull(idx) == '0') {
            removable--
            idx--
        }
        removable
    } else {
        clampedScale
    }
    // After trimming the division is exact; ROUND_UP only acts for a smaller requested scale, for
    // example 999 at scale 1 becomes 10.0.
    val price = BigDecimal(singlePrice(data)).divide(BigDecimal(100.0), trimmedScale, BigDecimal.ROUND_UP)
    return NumberFormatUtil.getLocalMoney(price)
}

fun productPrice(data: ProductListData.ListData): Long = data.product_price?.price ?: 0L

fun formatProductPrice(
    data: ProductListData.ListData,
    scale: Int,
    trimTrailingZeros: Boolean = true
): String {
    val clampedScale = scale.takeIf { it in 0..decimalDigits } ?: decimalDigits
    val raw = productPrice(data).toString()
    val trimmedScale = if (trimTrailingZeros && clampedScale > 0) {
        // 分值末尾每有一个 0，小数位数减一
        var removable = clampedScale
        var idx = raw.lastIndex
        // Trimming stops at the scale: 10000 at scale 2 removes two places and gives 100, even
        // though three zeros remain.
        while (removable > 0 && idx >= 0 && raw.getOrNull(idx) == '0') {
            removable--
            idx--
        }
        removable
    } else {
        clampedScale
    }
    val price = BigDecimal(productPrice(data)).divide(BigDecimal(100.0), trimmedScale, BigDecimal.ROUND_UP)
    return NumberFormatUtil.getLocalMoney(price)
}

fun promotePrice(data: ProductListData.ListData): Long = data.promote_product_price?.price ?: 0L

fun formatPromotePrice(
    data: ProductListData.ListData,
    scale: Int,
    trimTrailingZeros: Boolean = true
): String {
    val clampedScale = scale.takeIf { it in 0..decimalDigits } ?: decimalDigits
    val raw = promotePrice(data).toString()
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
    // Passing trimTrailingZeros as false keeps the full scale, so 9900 at scale 2 becomes 99.00.
    val price = BigDecimal(promotePrice(data)).divide(BigDecimal(100.0), trimmedScale, BigDecimal.ROUND_UP)
    return NumberFormatUtil.getLocalMoney(price)
}

fun matingDesc(data: ProductListData.ListData): String = data.mating_desc

fun buttonMainExplain(data: ProductListData.ListData): String = data.button_explain?.main_explain.orEmpty()

fun buttonExtraExplain(data: ProductListData.ListData): String = data.button_explain?.extra_explain.orEmpty()

fun mustCheckBox(data: ProductListData.ListData): Boolean = data.check_box?.must_check ?: false

fun checkBoxLinkWords(data: ProductListData.ListData): String = data.check_box?.link_words.orEmpty()

fun checkBoxExplain(data: ProductListData.ListData): String = data.check_box?.explain.orEmpty()

fun isCheckBoxShown(data: ProductListData.ListData): Boolean = data.check_box?.show_flag ?: false

fun productPriceSymbol(data: ProductListData.ListData): String = data.product_price?.money_symbol.orEmpty()

/**
 * A null or empty promotions list gives null; the functions here read only the first promotion.
 */
fun firstPromotion(data: ProductListData.ListData): ProductListData.PromotionData? = data.promotions?.getOrNull(0)

fun promotionType(data: ProductListData.ListData): Int = firstPromotion(data)?.promotion_type ?: 0

fun promotionBanner(data: ProductListData.ListData): String = data.promotion_banner

/**
 * The first promotion's channel wins; the item-level channel is used when there is no promotion or
 * its channel is null.
 */
fun outerShowChannel(data: ProductListData.ListData): ProductListData.OuterShowChannel? =
    firstPromotion(data)?.outer_show_channel ?: data.outer_show_channel

/**
 * Exposes the private cap of 2 that the price formatters use.
 */
fun defaultDecimalDigits(): Int = decimalDigits

private val decimalDigits = 2
