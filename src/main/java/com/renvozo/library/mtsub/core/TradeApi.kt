/*
 * Declares the contract for a purchase flow: set up with a context and API environment, set the
 * user id, fetch products or rights, generate a transaction id, then pay with that id and check
 * order state. Network-style results come back through MTSub.Callback and related callback types
 * rather than return values. Only isPlatformInstalled and isReady answer synchronously. pay and
 * payAndCheckProgress share optional trailing arguments that default to no own pay platform and an
 * empty channel map.
 */
package com.renvozo.library.mtsub.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.RightsListData
import com.renvozo.library.mtsub.bean.RightsListReqData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.core.config.MTSubConstants

interface TradeApi {
    /**
     * 初始化系统
     */
    fun init(context: Context, environment: MTSubAppOptions.ApiEnvironment)

    /**
     * Counterpart to init; the interface itself does not say what is freed or whether init may be
     * called again afterwards.
     */
    fun release()

    /**
     * 设置uid
     */
    fun setUserId(uid: Long)

    /**
     * 设置付款弹窗页面回调
     */
    fun registerListener(cb: MTSub.PayDialogCallback)

    /**
     * 根据业务code获取商品列表
     */
    fun fetchProductListByBizCode(req: EntranceProductByBizCodeReqData, callback: MTSub.Callback<ProductListsData>)

    /**
     * 获取fetchRightsList数据
     */
    fun fetchRightsList(req: RightsListReqData, callback: MTSub.Callback<RightsListData>)

    /**
     * 生成订单id
     */
    fun fetchTransactionId(req: GetTransactionIdReqData, callback: MTSub.Callback<CommonData>)

    /**
     * 获取支付页面
     */
    fun fetchPayUrl(transactionId: Long, callback: MTSub.Callback<String>)

    /**
     * 获取支付二维码
     */
    fun fetchPayCode(payUrl: String, callback: MTSub.Callback<CommonData>)

    /**
     * 发起支付流程
     */
    fun pay(activity: FragmentActivity, transactionId: Long, request: TransactionCreateReqData, callback: MTSub.Callback<PayInfoData>, payPlatform: MTSubConstants.OwnPayPlatform? = null, payChannels: Map<String, String> = mapOf())

    /**
     * 发起支付流程并检测进度
     */
    fun payAndCheckProgress(activity: FragmentActivity, transactionId: Long, request: TransactionCreateReqData, checkInterval: Int, callback: MTSub.Callback<ProgressCheckData>, payPlatform: MTSubConstants.OwnPayPlatform? = null, payChannels: Map<String, String> = mapOf())

    /**
     * Synchronous check for an app identified by its Android package name, using the caller's
     * Context rather than any state set up by init.
     */
    fun isPlatformInstalled(context: Context, packageName: String): Boolean

    /**
     * 校验订单状态
     */
    fun verifyOrder(bizSerialCode: String, isPaySuccess: Boolean, callback: MTSub.CountryCodeCallback)

    /**
     * 查订单状态
     */
    fun queryOrderStatus(statusPayload: String, callback: MTSub.SkuListCallback)

    /**
     * Synchronous readiness flag; the contract leaves to implementations which earlier calls, such
     * as init or setUserId, make it true.
     */
    fun isReady(): Boolean
}
