/*
 * Wraps the MTSub subscription calls behind one object. Each method builds request data from its
 * arguments, VipStateStore.buyerParams, the channel in AppConfig and the account id from
 * AccountsBaseUtil. It then hands that data to MTSub together with a small callback class built
 * around the caller's SubCallback. Several methods first fire callback.start() through
 * runOnMainThread, where shouldStart() only picks the thread and start() runs either way. Shared
 * state is a main-looper Handler and the time of the last accepted getVipInfo call, which
 * throttles that method.
 */
package com.renvozo.library.mtsubxml.api

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import app.subscription.VipStateStore
import com.google.gson.Gson
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.BannersData
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.EntranceBannerListByGroupReqData
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetBannerDataReqData
import com.renvozo.library.mtsub.bean.GetMarketingModuleReqData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.PopupConfigReqData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.RightsInfoReqData
import com.renvozo.library.mtsub.bean.UseRedeemCodeData
import com.renvozo.library.mtsub.bean.UseRedeemCodeReqData
import com.renvozo.library.mtsub.bean.UserRightsInfoData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceReqData
import com.renvozo.library.mtsub.bean.VipInfoByGroupReqData
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import config.AppConfig
import java.util.concurrent.ConcurrentHashMap

object VipSubApiHelper {

    // 存储上次调用vip信息的时间戳
    private var lastVipInfoRequestTime = 0L

    /**
     * Bound to the main looper when the object is first initialised; only runOnMainThread posts to
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 需要时切换到主线程执行
     */
    val instance get() = this

    /**
     * Both public overloads only forward to runOnMainThread. The second calls it on the given
     * helper, which can only be this same object.
     */
    fun dispatchOnMainThread(shouldRunOnMainThread: Boolean, block: () -> Unit) = runOnMainThread(shouldRunOnMainThread, block)

    fun dispatchOnMainThread(helper: VipSubApiHelper, shouldRunOnMainThread: Boolean, block: () -> Unit) = helper.runOnMainThread(shouldRunOnMainThread, block)

    /**
     * Posts block only when the flag is true and the current thread is not the main thread,
     * including threads without a looper, where myLooper() is null. Otherwise block runs at once
     * on the calling thread. So false never skips block; it only keeps it on the caller's thread,
     * and a posted block runs after this method returns.
     */
    private fun runOnMainThread(shouldRunOnMainThread: Boolean, block: () -> Unit) {
        if (shouldRunOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { block() }
        } else {
            block()
        }
    }

    fun checkGIDRightTransfer(
        appId: Long,
        callback: SubCallback<String>,
    ) {
        // start() is always invoked. When posted, it may run after gidRightCheck below has already
        // been issued.
        runOnMainThread(callback.shouldStart()) {
            AnalyticsLogger.info("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestStart")
            callback.start()
        }
        MTSub.gidRightCheck(
            appId,
            CheckGidRightCallback(callback)
        )
    }

    /**
     * 创建订阅商品订单
     * @param activity 当前活动
     * @param product 选中的商品
     * @param bindId 绑定id
     * @param transferData 透传字段
     * @param callback 支付结果回调
     * @param appId 应用id
     * @param payType 支付方式
     * @param subType 支付平台
     * @param staticsParams 统计参数
     * @param outerShow 是否外部展示
     */
    fun createSubProductOrder(
        activity: FragmentActivity?,
        product: ProductListData.ListData,
        bindId: String,
        transferData: ConcurrentHashMap<String, String>?,
        callback: SubCallback<ProgressCheckData>,
        appId: Long,
        payType: Long,
        subType: MTSubConstants.OwnPayPlatform?,
        staticsParams: Map<String, String> = emptyMap(),
        outerShow: Boolean = false
    ) {
        // Any Throwable from building the order or starting payment is logged and swallowed, so
        // the caller's callback hears nothing from this block.
        try {
            AnalyticsLogger.info("VipSubApiHelper", "createSubProductOrder")
            runOnMainThread(callback.shouldStart()) {
                AnalyticsLogger.info("VipSubApiHelper", "createSubProductOrder->onSubRequestStart")
                callback.start()
            }
            val buyerParams = VipStateStore.buyerParams

            // Gson turns a null map into the text null; otherwise the entries become a JSON object
            // passed with the transaction request.
            val transferJson = Gson().toJson(transferData)
            val transactionCreateReqData =
                buyerParams.buildTransactionRequest(product, bindId, transferJson)
            // 设置外部展示
            if (outerShow) {
                // The outer-show flag follows outerShow alone. Only ALI and WECHAT also set a
                // channel, so any other or a null subType leaves outer_show_channel as the builder
                // left it.
                transactionCreateReqData.is_outer_show = true
                when (subType) {
                    MTSubConstants.OwnPayPlatform.ALI -> transactionCreateReqData.outer_show_channel =
                        "alipay"
                    MTSubConstants.OwnPayPlatform.WECHAT -> transactionCreateReqData.outer_show_channel =
                        "weixin"
                    else -> {} // 其他平台不需要设置
                }
            }
            // With a null activity no payment request is sent.
            activity?.let {
                // payType is narrowed to Int, so values outside the Int range wrap. The progress
                // result comes back through CreateSubProductOrderCallback.
                MTSub.payAndCheckProgress(
                    it,
                    transactionCreateReqData,
                    payType.toInt(),
                    CreateSubProductOrderCallback(callback),
                    appId,
                    subType,
                    staticsParams
                )
            }
        } catch (t: Throwable) {
            AnalyticsLogger.error("VipSubApiHelper", t, "createSubProductOrder")
        }
    }

    fun getEntranceProductsGroup(
        appId: Long,
        productEntranceBizCode: String,
        vipGroupId: String,
        businessFlag: Boolean,
        callback: SubCallback<ProductListsData>,
    ) {
        AnalyticsLogger.info("VipSubApiHelper", "getEntranceProductsGroup")
        // Here the block for runOnMainThread is an EntranceProductsStart built from callback
        // rather than an inline lambda.
        runOnMainThread(callback.shouldStart(), EntranceProductsStart(callback))
        val reqData = EntranceProductByBizCodeReqData(appId, productEntranceBizCode)
        reqData.vip_group = vipGroupId
        // The Boolean is sent as 1 for true and 0 for false.
        reqData.business_flag = if (businessFlag) 1 else 0
        MTSub.getEntranceProductsGroup(
            reqData, EntranceProductsGroupCallback(callback)
        )
    }

    fun getPopupConfig(
        appId: Long,
        bizCode: String,
        productId: String,
        callback: SubCallback<PopupConfigData>
    ) {
        // The popup key is always retain. business_flag is the text 1 on the Google channel and 0
        // elsewhere, and product_id is set after construction.
        val reqData = PopupConfigReqData(
            appId.toString(),
            bizCode,
            "retain"
        )
        reqData.business_flag = if (AppConfig.isGoogleChannel()) "1" else "0"
        reqData.product_id = productId
        MTSub.getPopupConfigRequest(
            reqData, PopupConfigCallback(callback)
        )
    }

    /**
     * 通过多个key获取弹窗配置，当popupKeyList包含"retain"时才处理
     */
    fun getPopupConfigForKeys(
        appId: Long,
        bizCode: String,
        popupKeyList: List<String>,
        productId: String,
        callback: SubCallback<PopupConfigData>
    ) {
        // 只有当列表包含"retain"时才处理
        if (!popupKeyList.contains("retain")) {
            // A list without retain returns here, and the callback is never called. When retain is
            // present, other keys are ignored, so [retain, x] makes the same single request as
            // getPopupConfig.
            return
        }
        getPopupConfig(appId, bizCode, productId, callback)
    }

    fun getRightsInfo(
        appid: String,
        commodity_id: String,
        callback: SubCallback<UserRightsInfoData>,
    ) {
        // The channel code is sent as text, 2 on the Google channel and 1 otherwise, together with
        // the current account id.
        val type = if (AppConfig.isGoogleChannel()) {
            "2"
        } else {
            "1"
        }
        val reqData = RightsInfoReqData(
            appid, type,
            AccountsBaseUtil.getAccountId(), commodity_id
        )
        MTSub.getRightsInfo(
            reqData, RightsInfoCallback(callback)
        )
    }

    fun getMarketingModuleList(
        entrance_biz_code: String,
        appId: Long,
        vipGroupId: String,
        type: Int,
        callback: SubCallback<List<VipSubBanner>>,
    ) {
        // Same request as getMarketingBannerResult; only the callback wrapper differs, yielding a
        // banner list instead of a BannerResult.
        MTSub.getMarketingModuleDataRequest(
            GetMarketingModuleReqData(
                entrance_biz_code, appId.toString(), vipGroupId, type
            ),
            MarketingProductsCallback(callback)
        )
    }

    /**
     * 获取轮播图结果（包含banner列表和additionalInfo）
     */
    fun getMarketingBannerResult(
        entrance_biz_code: String,
        appId: Long,
        vipGroupId: String,
        type: Int,
        callback: SubCallback<BannerResult>
    ) {
        MTSub.getMarketingModuleDataRequest(
            GetMarketingModuleReqData(
                entrance_biz_code, appId.toString(), vipGroupId, type
            ),
            MarketingBannerCallback(callback)
        )
    }

    fun getUserContract(
        appId: Long,
        vipGroupId: String,
        bindId: String,
        callback: SubCallback<GetValidContractData>,
    ) {
        runOnMainThread(callback.shouldStart()) {
            AnalyticsLogger.info("VipSubApiHelper", "getUserContract->onSubRequestStart")
            callback.start()
        }
        
        // The same buyerParams builds the request and is also handed to UserContractCallback.
        val buyerParams = VipStateStore.buyerParams
        val contractRequest = buyerParams.buildValidContractRequest(
            appId,
            vipGroupId,
            bindId
        )
        MTSub.getValidContractByGroupRequest(
            contractRequest, UserContractCallback(buyerParams, callback)
        )
    }

    /**
     * 获取vip信息
     */
    fun getVipInfo(
        appId: Long,
        vip_group: String,
        callback: SubCallback<VipInfoByEntranceData>,
        bizCode: String = ""
    ) {
        try {
            // Example: an accepted call at 5000 ms stores about 5000. A call at 5800 returns, and
            // one at 6000 passes because 1000 is not below 1000. Throttled calls return without
            // touching the callback.
            val currentTime = System.currentTimeMillis()
            // 防抖机制：1s内不重复请求
            if (currentTime - lastVipInfoRequestTime < 1000L) {
                return
            }
            // 只有在Google渠道或已登录状态下才获取VIP信息
            if (!AppConfig.isGoogleChannel() && !AccountsBaseUtil.isUserLogin()) {
                // Outside the Google channel, a logged-out user is turned away here, with no
                // callback call and no change to the timestamp.
                return
            }
            // The clock is read again, so the stored time can be slightly later than currentTime.
            lastVipInfoRequestTime = System.currentTimeMillis()
            AnalyticsLogger.info("VipSubApiHelper", "getVipInfo")
            runOnMainThread(callback.shouldStart()) {
                callback.start()
            }

            val buyerParams = VipStateStore.buyerParams
            // The Google channel sends subType 2 and platform 3; other channels send 1 for both.
            val subType = if (AppConfig.isGoogleChannel()) {
                2
            } else {
                1
            }
            val platform =
                if (AppConfig.isGoogleChannel()) 3 else 1

            val reqData = VipInfoByGroupReqData(
                appId,
                vip_group,
                subType,
                AccountsBaseUtil.getAccountId()
            ).apply {
                this.platform = platform
                this.bizCode = bizCode
            }
            // The request sent carries appId, subType and account id as text, plus bizCode.
            // VipInfoCallback also receives buyerParams.
            MTSub.getVipInfoByEntrance(
                VipInfoByEntranceReqData(
                    appId.toString(),
                    subType.toString(),
                    AccountsBaseUtil.getAccountId(),
                    bizCode,
                ), VipInfoCallback(buyerParams, callback)
            )
        } catch (t: Throwable) {
            // Failures here are logged and swallowed, possibly after start() has already been
            // called.
            AnalyticsLogger.error("VipSubApiHelper", t, "getVipInfo")
        }
    }

    /**
     * 获取Vip订阅的banner数据
     */
    fun getVipSubBanner(
        entrance_biz_code: String,
        mtsubVipBannerStyle: Int,
        callback: SubCallback<List<VipSubBanner>>,
    ) {
        // The banner style goes into the request as its decimal text.
        MTSub.getBannerDataRequest(
            GetBannerDataReqData(
                entrance_biz_code,
                mtsubVipBannerStyle.toString()
            ),
            GetVipSubBannerCallback(callback)
        )
    }

    /**
     * 获取Vip订阅的轮播图数据
     */
    fun getVipSubBanners(
        category_group_code: String,
        appId: Long,
        callback: SubCallback<BannersData>,
    ) {
        MTSub.getEntranceBannerListByGroupRequest(
            EntranceBannerListByGroupReqData(
                category_group_code, appId
            ),
            GetVipSubBannersCallback(callback)
        )
    }

    /**
     * 处理VIP订阅窗口恢复
     */
    fun handleHalfWindowResume(
        activity: FragmentActivity,
        subWindowConfig: MTSubWindowConfigForServe,
        callback: VipSubCallback
    ) {
        if (!AppConfig.isGoogleChannel()) {
            // Outside the Google channel nothing happens: no analytics event, no check and no
            // callback.
            return
        }

        // The click event is logged before the GID check starts, whatever its outcome.
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_resume_click",
            customParams = subWindowConfig.pointArgs.customParams
        )

        // 使用checkGIDRightTransfer进行检查
        checkGIDRightTransfer(
            subWindowConfig.appId,
            SubscribeRequestCallback(activity, subWindowConfig, callback, subWindowConfig)
        )
    }

    /**
     * 获取VIP信息的简单封装
     */
    fun getVipInfoSimple(appId: Long, groupId: String, bizCode: String) {
        // Goes through getVipInfo, so the one-second throttle and the login gate apply, and a
        // dropped call is silent.
        getVipInfo(
            appId = appId,
            vip_group = groupId,
            callback = VipInfoCallback(),
            bizCode = bizCode
        )
    }

    /**
     * 转移Google Play GID权益
     */
    fun transferGIDRight(
        appId: Long,
        token: String,
        callback: SubCallback<CommonData>,
    ) {
        runOnMainThread(callback.shouldStart()) {
            AnalyticsLogger.info("VipSubApiHelper", "transferGIDRight->onSubRequestStart")
            callback.start()
        }
        // appId and token go to MTSub.deviceChange, and TransferGIDRightCallback carries the
        // result back.
        MTSub.deviceChange(
            GetTransactionIdReqData(appId, token),
            TransferGIDRightCallback(callback)
        )
    }

    fun unSignContract(appId: Long, callback: SubCallback<CommonData>) {
        runOnMainThread(callback.shouldStart()) {
            AnalyticsLogger.info("VipSubApiHelper", "unSignContract->onSubRequestStart")
            callback.start()
        }
        // Releases the contract for this app and the current account id, with the literal 1 as the
        // third argument.
        MTSub.relieveContract(
            appId.toString(),
            AccountsBaseUtil.getAccountId(),
            1,
            UnSignContractCallback(callback)
        )
    }

    /**
     * 使用兑换码
     */
    fun useRedeemCode(
        appId: Long,
        redeemCode: String,
        callback: SubCallback<UseRedeemCodeData>,
    ) {
        // Unlike most calls here, no start() is dispatched before the request.
        MTSub.useRedeemCode(
            UseRedeemCodeReqData(appId, redeemCode),
            UseRedeemCodeCallback(callback)
        )
    }

    /**
     * 内部回调接口
     */
    interface VipSubCallback {
        fun onSuccess()
        /**
         * Only onSuccess must be implemented. GidTransferCallback calls onError before its toast
         * and onSuccess before refreshing the window.
         */
        fun onError(error: ErrorData) {
            // 默认不实现，由实现类选择性实现
        }
    }


    /**
     * 处理GID转移
     */
    fun dispatchGidTransfer(
        serve: MTSubWindowConfigForServe,
        token: String,
        activity: FragmentActivity,
        callback: VipSubCallback
    ) {
        // An empty token sends no request: loading is dismissed here, and a weak toast with the
        // transfer-success text is shown.
        if (token.isEmpty()) {
            LoadingDialogManager.dismissLoading()
            VipSubToastDialogManager.showLoadingWeak(
                serve.themePathInt,
                R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success, activity
            )
        } else {
            // Otherwise GidTransferCallback owns the loading dialog and the result toasts for the
            // transfer.
            transferGIDRight(
                serve.appId, token, GidTransferCallback(activity, serve, callback)
            )
        }
    }

    /**
     * A value holder compared by both fields. hashCode is 31 * hash(banners) +
     * hash(additionalInfo), so results equal under equals hash alike.
     */
    class BannerResult(val banners: List<VipSubBanner>, val additionalInfo: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BannerResult) return false
            if (banners != other.banners) return false
            if (additionalInfo != other.additionalInfo) return false
            return true
        }

        override fun hashCode(): Int {
            var result = banners.hashCode()
            result = 31 * result + additionalInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "VipSubBannerResult(banners=$banners, additionalInfo=$additionalInfo)"
        }
    }
}
