package billing

import billing2.BillingParams
import com.android.billingclient.api.Purchase

/**
 * 该类主要用来
 *
 * 1、接收商品的请求结果
 *
 * 2、接收下订单时返回的下单结果
 *
 * 3、接收由谷歌返回下单结果的回调信息
 */
interface PurchaseCallback {
    /**
     * @param sku 商品ID
     *
     * @param errorInfo 错误结果
     *
     * @param billingParams 一次请求本身结果
     */
    fun onSkuResult(
        sku: String?,
        code: Int,
        errorInfo: Int,
        billingParams: BillingParams?
    )

    /**
     * 接口主要是用来获取商品发货结果
     *
     * @param sku 商品ID
     *
     * @param params 一次请求本身结果
     */
    fun onSubsResult(
        sku: String?,
        code: Int,
        isRenew: Boolean,
        params: BillingParams?
    )

    /**
     * 该方法主要是用来获取同谷歌返回的下单信息
     *
     * @param purchase 谷歌返回的订单信息
     * @param code 订单接收状态
     * @param sku 商品ID
     * @param billingParams 参数bean
     */
    fun onPurchaseResult(
        purchase: Purchase?,
        code: Int,
        sku: String?,
        billingParams: BillingParams?
    )
}
