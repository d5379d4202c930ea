package app.vip

import com.renvozo.library.mtsub.bean.ProductListData

// The same product facts as ProductListUtilsKt, for callers that read them off the product.

fun ProductListData.ListData.productId(): String = product_id

fun ProductListData.ListData.productType(): Int = product_type

fun ProductListData.ListData.subPeriod(): Int = sub_period

/** Product type 4 with style 1 shows mating_desc instead of product_desc. */
fun ProductListData.ListData.displayDesc(): String =
    if (product_type == 4 && product_style == 1) mating_desc else product_desc

fun ProductListData.ListData.promotionBanner(): String = promotion_banner

fun ProductListData.ListData.matingDesc(): String = mating_desc

fun ProductListData.ListData.buttonMainExplain(): String = button_explain?.main_explain.orEmpty()

fun ProductListData.ListData.checkBoxLinkWords(): String = check_box?.link_words.orEmpty()

fun ProductListData.ListData.isCheckBoxShown(): Boolean = check_box?.show_flag ?: false

fun ProductListData.ListData.isCheckBoxMustCheck(): Boolean = check_box?.must_check ?: false

fun ProductListData.ListData.firstPromotion(): ProductListData.PromotionData? = promotions?.getOrNull(0)

fun ProductListData.ListData.promotionType(): Int = firstPromotion()?.promotion_type ?: 0

fun ProductListData.ListData.productPriceSymbol(): String = product_price?.money_symbol.orEmpty()

fun ProductListData.ListData.buttonExtraExplain(): String = button_explain?.extra_explain.orEmpty()

fun ProductListData.ListData.checkBoxExplain(): String = check_box?.explain.orEmpty()
