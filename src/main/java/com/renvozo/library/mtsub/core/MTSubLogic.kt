/*
 * Routes the subscription SDK's calls either to typed HTTP requests or to a payment platform
 * object chosen at init. init must run first: it stores context, environment and privacy settings
 * in AppConfig, builds one platform for GOOGLE or DEFAULT or both for ALL, restores the cached
 * redeem prefix, schedules its refresh and listens for GID change broadcasts. Product and entrance
 * queries first pass billingClientIsNotReady, which refuses them with error 20014 when the Google
 * billing side cannot serve them. Under ALL, each payment call picks the active platform from the
 * request's platform number (1 own, 3 Google Play), so currentPlatform is shared state that one
 * call leaves behind for the next.
 */
package com.renvozo.library.mtsub.core

import android.content.Context
import android.content.IntentFilter
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.MtSubAnalytics
import analytics.SubLogger
import config.AppConfig
import com.talralor.genme.utils.coroutine.CoroutineScopes
import app.config.ConfigCache
import app.config.FeatureProbe

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.R
import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsub.bean.BannersData
import com.renvozo.library.mtsub.bean.CategoriesData
import com.renvozo.library.mtsub.bean.CertifiedStudentData
import com.renvozo.library.mtsub.bean.CertifiedStudentReqData
import com.renvozo.library.mtsub.bean.CheckStudentData
import com.renvozo.library.mtsub.bean.CheckStudentReqData
import com.renvozo.library.mtsub.bean.CommandRequestData
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ConsumeData
import com.renvozo.library.mtsub.bean.EntranceBannerListByGroupReqData
import com.renvozo.library.mtsub.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.mtsub.bean.EntranceListData
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.bean.EntranceProductReqData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetBannerData
import com.renvozo.library.mtsub.bean.GetBannerDataReqData
import com.renvozo.library.mtsub.bean.GetConfigAllData
import com.renvozo.library.mtsub.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.mtsub.bean.GetFunctionStrategyFreeData
import com.renvozo.library.mtsub.bean.GetMarketingModule
import com.renvozo.library.mtsub.bean.GetMarketingModuleReqData
import com.renvozo.library.mtsub.bean.GetRedeemPrefixData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.GetValidContractByGroupReqData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.GetValidContractReqData
import com.renvozo.library.mtsub.bean.MDBalanceData
import com.renvozo.library.mtsub.bean.MDConsumeData
import com.renvozo.library.mtsub.bean.MDMaterialData
import com.renvozo.library.mtsub.bean.MDMaterialReqData
import com.renvozo.library.mtsub.bean.MDPayReqData
import com.renvozo.library.mtsub.bean.MDPayResultData
import com.renvozo.library.mtsub.bean.MDReChargeData
import com.renvozo.library.mtsub.bean.MYConsumeData
import com.renvozo.library.mtsub.bean.MYPayReqData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.PermissionCheckData
import com.renvozo.library.mtsub.bean.PermissionCheckReqData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.PopupConfigReqData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListReqData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.ProgressCheckReqData
import com.renvozo.library.mtsub.bean.QueryProductByIdsData
import com.renvozo.library.mtsub.bean.RenewLevelData
import com.renvozo.library.mtsub.bean.RenewLevelReqData
import com.renvozo.library.mtsub.bean.RightsInfoReqData
import com.renvozo.library.mtsub.bean.RightsListData
import com.renvozo.library.mtsub.bean.RightsListReqData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.bean.UseRedeemCodeData
import com.renvozo.library.mtsub.bean.UseRedeemCodeReqData
import com.renvozo.library.mtsub.bean.UserContractData
import com.renvozo.library.mtsub.bean.UserContractReqData
import com.renvozo.library.mtsub.bean.UserRightsInfoData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceReqData
import com.renvozo.library.mtsub.bean.VipInfoByGroupReqData
import com.renvozo.library.mtsub.bean.VipInfoData
import com.renvozo.library.mtsub.bean.VipInfoReqData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsub.bean.VirtualCurrencySettlementData
import com.renvozo.library.mtsub.core.api.AppConfigAllRequest
import com.renvozo.library.mtsub.core.api.BannerByBizCodeRequest
import com.renvozo.library.mtsub.core.api.CertifiedStudentRequest
import com.renvozo.library.mtsub.core.api.CheckStudentRequest
import com.renvozo.library.mtsub.core.api.CommandRequest
import com.renvozo.library.mtsub.core.api.ConsumeLogRequest
import com.renvozo.library.mtsub.core.api.EntranceBannerListRequest
import com.renvozo.library.mtsub.core.api.EntranceCategoryListRequest
import com.renvozo.library.mtsub.core.api.EntranceListRequest
import com.renvozo.library.mtsub.core.api.EntranceProductsByBizCodeRequest
import com.renvozo.library.mtsub.core.api.MeidouEntranceProductsByBizCodeRequest
import com.renvozo.library.mtsub.core.api.EntranceProductsRequest
import com.renvozo.library.mtsub.core.api.FreeStrategyRequest
import com.renvozo.library.mtsub.core.api.FunctionProductsRequest
import com.renvozo.library.mtsub.core.api.FunctionUserCheckRequest
import com.renvozo.library.mtsub.core.api.FunctionUserConsumeRequest
import com.renvozo.library.mtsub.core.api.GoogleRenewLevelRequest
import com.renvozo.library.mtsub.core.api.MDPayCartSettlementRequest
import com.renvozo.library.mtsub.core.api.MaterialPriceRequest
import com.renvozo.library.mtsub.core.api.MarketingModuleRequest
import com.renvozo.library.mtsub.core.api.MdConsumeRequest
import com.renvozo.library.mtsub.core.api.MdRechargeRequest
import com.renvozo.library.mtsub.core.api.MdRechargeV2Request
import com.renvozo.library.mtsub.core.api.MeidouBalanceRequest
import com.renvozo.library.mtsub.core.api.PermissionCheckRequest
import com.renvozo.library.mtsub.core.api.PopupConfigRequest
import com.renvozo.library.mtsub.core.api.ProductListRequest
import com.renvozo.library.mtsub.core.api.ProductsByIdsRequest
import com.renvozo.library.mtsub.core.api.RedeemPrefixRequest
import com.renvozo.library.mtsub.core.api.RelieveContractRequest
import com.renvozo.library.mtsub.core.api.RightsInfoRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.api.TransactionProgressRequest
import com.renvozo.library.mtsub.core.api.UnsignContractRequest
import com.renvozo.library.mtsub.core.api.UseRedeemCodeRequest
import com.renvozo.library.mtsub.core.api.UserContractRequest
import com.renvozo.library.mtsub.core.api.ValidContractByGroupRequest
import com.renvozo.library.mtsub.core.api.ValidContractRequest
import com.renvozo.library.mtsub.core.api.VipInfoByEntranceRequest
import com.renvozo.library.mtsub.core.api.VipInfoByGroupRequest
import com.renvozo.library.mtsub.core.api.VipInfoRequest
import com.renvozo.library.mtsub.core.api.VirtualAccountBalanceRequest
import com.renvozo.library.mtsub.core.api.VirtualCurrencyMaterialPriceRequest
import com.renvozo.library.mtsub.core.api.VirtualCurrencySettlementRequest
import com.renvozo.library.mtsub.core.api.AccountBalanceDetailRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsub.core.exception.UndefinedChannelException
import com.renvozo.library.mtsub.core.gson.JsonUtils
import com.renvozo.mtgplaysub.MTGPlaySubLogic

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Process-wide singleton; its fields live for the whole process and are written by init and by the
 * selectPlatform path.
 */
object MTSubLogic {

    /**
     * Own-payment platform, set only when init runs with Channel.ALL; otherwise it stays null.
     */
    private var ownPlatform: TradeApi? = null
    /**
     * Google Play platform, set only when init runs with Channel.ALL.
     */
    private var googlePlatform: TradeApi? = null
    /**
     * Platform that all delegating calls use. Under GOOGLE or DEFAULT, init sets it once. Under
     * ALL, init leaves it null until selectPlatform points it at ownPlatform or googlePlatform, so
     * calls made before any selection find no platform and their callbacks are never called.
     */
    private var currentPlatform: TradeApi? = null
    /**
     * Channel passed to init, DEFAULT until then; it decides whether selectPlatform may switch
     * platforms and whether updateUserContract forces platform 3.
     */
    private var channel: MTSubAppOptions.Channel = MTSubAppOptions.Channel.DEFAULT
    private var apiEnvironment: MTSubAppOptions.ApiEnvironment =
        MTSubAppOptions.ApiEnvironment.ONLINE

    /**
     * Fetches the redeem prefix again when the cached one is missing, older than 12 hours, or the
     * environment is PRE, and stores the fresh result with its fetch time. Returns quietly when no
     * context has been set yet.
     */
    private fun refreshRedeemPrefixIfExpired(userId: Long) {
        val context = AppConfig.getContext()
        if (context == null) {
            SubLogger.log("MTSL", null, "unknown context is null!")
            return
        }

        // Returns early only when all three hold: the time elapsed since getPrefixTime is from 0 to
        // below 43,200,000 ms (12 hours), a cached prefix exists, and the environment is not PRE.
        // A missing time (Long.MAX_VALUE) or one ahead of the clock is stale. Under PRE the
        // prefix is always fetched again.
        if (System.currentTimeMillis() - ConfigCache.getPrefixTime(context) in 0L until 43200000L
            && ConfigCache.getRedeemPrefix(context).isNotEmpty()
            && AppConfig.getApiEnvironment() != MTSubAppOptions.ApiEnvironment.PRE
        ) {
            return
        }

        // A failed fetch is ignored, so the old cache and its time stay and the next call tries
        // again.
        getRedeemPrefix(userId, object : MTSub.Callback<GetRedeemPrefixData> {
            override fun onError3(error: ErrorData) {
            }

            override fun onSuccess2(requestBody: GetRedeemPrefixData) {
                // 保存兑换码前缀
                ConfigCache.savePrefixTime(context, System.currentTimeMillis())
                // The prefix is stored as JSON, the same form init parses back with
                // JsonUtils.toBean on the next start.
                val redeemPrefixJson = JsonUtils.getGson().toJson(requestBody)
                ConfigCache.saveRedeemPrefix(context, redeemPrefixJson)
                // Also held in AppConfig memory, so readers see the new prefix without waiting for
                // a restart.
                AppConfig.setRedeemPrefix(requestBody)
            }
        })
    }

    /**
     * Returns true when a Google billing call should be refused; callers then report error 20014
     * or stop. An uninitialised SDK or a logged-out user counts as not blocked (false), so only
     * logged-in users of an initialised SDK are checked. Example: logged in, platform ready, but
     * no IAB product ids yet, so it sets the IAB config again, shows the failure toast and returns
     * true.
     */
    private fun billingClientIsNotReady(): Boolean {
        if (!AppConfig.isInitialized()) {
            return false
        }

        if (!AppConfig.isLogin()) {
            return false
        }

        // isPlatformReady gives null when no platform is current, and != true treats that the same
        // as not ready.
        if (isPlatformReady() != true) {
            // The toast is launched on the main scope because callers may arrive on any thread and
            // Toast must be shown from the main thread.
            CoroutineScopes.getMainScope().launch {
                Toast.makeText(
                    AppConfig.getContext(),
                    AppConfig.getContext()?.resources?.getString(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        .toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }

            return true
        }

        if (AppConfig.getIabProductIds().isEmpty()) {
            // With no product ids known, the IAB config is set again from the stored sku and token
            // with the final flag true. This call is still refused, and a later one passes this
            // check only once getIabProductIds is non-empty.
            MTSub.setIabConfig(AppConfig.getIabSku(), AppConfig.getIabToken(), true)
            CoroutineScopes.getMainScope().launch {
                Toast.makeText(
                    AppConfig.getContext(),
                    AppConfig.getContext()?.resources?.getString(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        .toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }

            return true
        }

        return false
    }

    // platform 1: own payment, 3: Google Play
    private fun selectPlatform(platform: Int) {
        // Only Channel.ALL switches platforms; under GOOGLE or DEFAULT the platform built in init
        // is kept whatever number the request carries. Numbers other than 1 and 3 leave the
        // current choice unchanged, e.g. a 2 after a 3 keeps Google Play current.
        if (channel == MTSubAppOptions.Channel.ALL) {
            when (platform) {
                1 -> {
                    currentPlatform = ownPlatform
                }

                3 -> {
                    currentPlatform = googlePlatform
                }
            }
        }
    }

    /**
     * Selects the platform and returns the channel the HTTP request should declare: 3 gives GOOGLE
     * and every other number gives DEFAULT, regardless of the channel from init. Example: platform
     * 1 under a GOOGLE init sends DEFAULT while currentPlatform stays the Google Play one.
     */
    private fun selectChannel(platform: Int): MTSubAppOptions.Channel {
        selectPlatform(platform)
        return if (platform == 3) {
            MTSubAppOptions.Channel.GOOGLE
        } else {
            MTSubAppOptions.Channel.DEFAULT
        }
    }

    /**
     * 询价
     */
    fun queryMaterial(
        userId: Long,
        materialParams: MDMaterialReqData,
        callback: MTSub.Callback<MDMaterialData>
    ) {
        // The user id is sent as its decimal string, as in the other user-id requests in this
        // object.
        MaterialPriceRequest(
            userId.toString(),
            materialParams
        ).execute(callback, MDMaterialData::class.java)
    }

    /**
     * 美豆入账记录
     */
    fun queryMdRecharge(
        userId: Long,
        callback: MTSub.Callback<MDReChargeData>,
        count: Int?,
        cursor: String?
    ) {
        // count and cursor may be null and are passed through unchanged to page the recharge
        // records.
        MdRechargeRequest(userId.toString(), count, cursor).execute(
            callback,
            MDReChargeData::class.java
        )
    }

    /**
     * 场景美豆消耗记录
     */
    fun queryMyConsume(
        userId: Long,
        callback: MTSub.Callback<MYConsumeData>,
        count: Int?,
        cursor: String?
    ) {
        // Same paging inputs as queryMdRecharge, but for scene consumption records.
        ConsumeLogRequest(userId.toString(), count, cursor).execute(
            callback,
            MYConsumeData::class.java
        )
    }

    /**
     * 询价
     */
    fun queryMaterialV2(
        userId: Long,
        materialParams: MDMaterialReqData,
        callback: MTSub.Callback<MDMaterialData>
    ) {
        // Same inputs and result type as queryMaterial, sent through
        // VirtualCurrencyMaterialPriceRequest instead.
        VirtualCurrencyMaterialPriceRequest(
                userId.toString(),
                materialParams
            ).execute(callback, MDMaterialData::class.java)
    }

    /**
     * 美豆入账记录
     */
    fun queryMdRechargeV2(
        userId: Long,
        callback: MTSub.Callback<MDReChargeData>,
        count: Int?,
        cursor: String?
    ) {
        // Same paging inputs as queryMdRecharge, sent through MdRechargeV2Request.
        MdRechargeV2Request(userId.toString(), count, cursor).execute(
            callback,
            MDReChargeData::class.java
        )
    }

    /**
     * 获取弹窗配置
     */
    fun queryPopupConfig(request: PopupConfigReqData, callback: MTSub.Callback<PopupConfigData>) {
        PopupConfigRequest(request).execute(callback, PopupConfigData::class.java)
    }

    /**
     * 获取VIP产品信息
     */
    fun queryProductList(request: ProductListReqData, callback: MTSub.Callback<ProductListData>) {
        // The platform and channel are picked before the readiness check, because
        // billingClientIsNotReady inspects whichever platform is current afterwards.
        val channel = selectChannel(request.platform)
        // request.app_id is handed to setUserId on the platform just chosen; with no current
        // platform this step is skipped.
        currentPlatform?.setUserId(request.app_id)
        if (billingClientIsNotReady()) {
            // The error goes to the callback on the calling thread, and no request is sent.
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        // The channel from selectChannel, not the init channel, goes into the request.
        ProductListRequest(request, channel).execute(callback, ProductListData::class.java)
    }

    /**
     * 兑换码前缀
     */
    fun getRedeemPrefix(userId: Long, callback: MTSub.Callback<GetRedeemPrefixData>) {
        // Also used by refreshRedeemPrefixIfExpired, which caches its result.
        RedeemPrefixRequest(userId).execute(callback, GetRedeemPrefixData::class.java)
    }

    /**
     * 续订等级查询
     */
    fun queryRenewLevel(request: RenewLevelReqData, callback: MTSub.Callback<RenewLevelData>) {
        GoogleRenewLevelRequest(request).execute(callback, RenewLevelData::class.java)
    }

    /**
     * 权益中心
     */
    fun queryUserRights(
        request: RightsInfoReqData,
        callback: MTSub.Callback<UserRightsInfoData>
    ) {
        RightsInfoRequest(request).execute(callback, UserRightsInfoData::class.java)
    }

    fun queryRightsList(request: RightsListReqData, callback: MTSub.Callback<RightsListData>) {
        // The rights list comes from the platform object rather than an HTTP request; with no
        // current platform the callback is never called.
        selectPlatform(request.platform)
        currentPlatform?.fetchRightsList(request, callback)
    }

    /**
     * 获取初始化时的渠道
     */
    fun getChannel(): MTSubAppOptions.Channel {
        return channel
    }

    /**
     * 解除/重新购买
     */
    fun updateUserContract(
        userContractReqData: UserContractReqData,
        callback: MTSub.Callback<UserContractData>
    ) {
        // Under a GOOGLE init, the request's platform field is overwritten with 3 in place, so the
        // caller's object changes. Other channels send the platform the caller set.
        if (channel == MTSubAppOptions.Channel.GOOGLE) {
            userContractReqData.platform = 3
        }
        UserContractRequest(userContractReqData).execute(callback, UserContractData::class.java)
    }

    /**
     * 虚拟货币结算
     */
    fun querySettlement(
        payReqData: MYPayReqData,
        callback: MTSub.Callback<VirtualCurrencySettlementData>
    ) {
        // Settlement goes through executeCached, as do the cart payment, redeem code, function
        // consume and student requests below.
        VirtualCurrencySettlementRequest(payReqData).executeCached(
            callback,
            VirtualCurrencySettlementData::class.java
        )
    }

    /**
     * 通过协议分组来查询匹配的协议
     */
    fun queryValidContractByGroup(
        validContractReqData: GetValidContractByGroupReqData,
        callback: MTSub.Callback<GetValidContractData>
    ) {
        ValidContractByGroupRequest(validContractReqData).execute(
            callback,
            GetValidContractData::class.java
        )
    }

    /**
     * 获取可用签约的协议
     */
    fun queryValidContract(
        validContractReqData: GetValidContractReqData,
        callback: MTSub.Callback<GetValidContractData>
    ) {
        ValidContractRequest(validContractReqData).execute(
            callback,
            GetValidContractData::class.java
        )
    }

    /**
     * 查询VIP信息
     */
    fun queryVipInfo(request: VipInfoReqData, callback: MTSub.Callback<VipInfoData>) {
        VipInfoRequest(request).execute(callback, VipInfoData::class.java)
    }

    /**
     * 根据入口查询VIP信息
     */
    fun queryVipInfoByEntrance(
        request: VipInfoByEntranceReqData,
        callback: MTSub.Callback<VipInfoByEntranceData>
    ) {
        VipInfoByEntranceRequest(request).execute(callback, VipInfoByEntranceData::class.java)
    }

    /**
     * 根据分组查询VIP信息
     */
    fun queryVipInfoByGroup(
        request: VipInfoByGroupReqData,
        callback: MTSub.Callback<VipInfoData>
    ) {
        VipInfoByGroupRequest(request).execute(callback, VipInfoData::class.java)
    }

    /**
     * 余额查询
     */
    fun queryVirtualCurrencyBalance(
        userId: Long,
        callback: MTSub.Callback<VirtualCurrencyBalanceData>
    ) {
        VirtualAccountBalanceRequest(userId.toString()).execute(
            callback,
            VirtualCurrencyBalanceData::class.java
        )
    }

    fun queryOwnOrder(userId: Long, callback: MTSub.Callback<String>) {
        // Platform 3 is selected before fetching the pay URL, so under ALL this uses the Google
        // Play platform and leaves it current for later calls.
        selectPlatform(3)
        currentPlatform?.fetchPayUrl(userId, callback)
    }

    /**
     * 初始化sdk
     */
    @Throws(
        UndefinedChannelException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    /**
     * Must run before the other methods: it fills AppConfig and SubRequest and creates the
     * platform objects they delegate to. Each call registers another GID receiver and replaces the
     * platform fields for the given channel.
     */
    fun init(
        context: Context,
        channel: MTSubAppOptions.Channel,
        options: MTSubAppOptions
    ) {
        // Only the application context is kept, so the activity or service passed in is not held
        // by this singleton.
        AppConfig.setContext(context.applicationContext)
        // Google Play mode in AppConfig is true only for Channel.GOOGLE; ALL leaves it false.
        AppConfig.setGooglePlay(channel == MTSubAppOptions.Channel.GOOGLE)
        AppConfig.setApiEnvironment(options.apiEnvironment)
        AppConfig.setPrivacyControl(options.privacyControl)

        MTSubLogic.channel = channel
        SubRequest.userIdAccessToken = options.userIdAccessToken
        SubRequest.setPrivacyControl(options.privacyControl)
        try {
            when (channel) {
                MTSubAppOptions.Channel.GOOGLE -> {
                    currentPlatform =
                        MTGPlaySubLogic::class.java.newInstance() as TradeApi
                    currentPlatform?.init(context, options.apiEnvironment)
                }
                MTSubAppOptions.Channel.DEFAULT -> {
                    currentPlatform =
                        Class.forName("com.renvozo.mtsubown.MTOwnSubLogic")
                            .newInstance() as TradeApi
                    currentPlatform?.init(context, options.apiEnvironment)
                }
                // ALL builds and initialises both platforms but sets no current one; payment calls
                // choose it later through selectPlatform.
                MTSubAppOptions.Channel.ALL -> {
                    ownPlatform =
                        Class.forName("com.renvozo.mtsubown.MTOwnSubLogic")
                            .newInstance() as TradeApi
                    ownPlatform?.init(context, options.apiEnvironment)
                    googlePlatform = MTGPlaySubLogic::class.java.newInstance() as TradeApi
                    googlePlatform?.init(context, options.apiEnvironment)
                }
                else -> {
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException during creation or init is rethrown as
            // UndefinedChannelException with an empty message; reflection errors propagate as
            // declared.
            throw UndefinedChannelException("")
        }
        // Runs on the IO scope, so the cache read and the delay do not block the caller, and init
        // returns before this block finishes.
        CoroutineScopes.ioScope.launch {
            // The cached prefix is restored first, so AppConfig holds one right after start even
            // if the later refresh fails.
            if (ConfigCache.getRedeemPrefix(context).isNotEmpty()) {
                AppConfig.setRedeemPrefix(
                    JsonUtils.toBean(
                        ConfigCache.getRedeemPrefix(context),
                        GetRedeemPrefixData::class.java
                    )
                )
            }

            // 延时5秒后刷新兑换码前缀
            delay(5000)
            // The refresh runs only when FeatureProbe reports available and the options ask for
            // forceRefresh; options.expireTime is passed in the userId position.
            if (FeatureProbe.isAvailable() && options.forceRefresh) {
                refreshRedeemPrefixIfExpired(options.expireTime)
            }
        }

        // 监听GID变化
        val receiver = GidReceiver()
        // The receiver is registered with LocalBroadcastManager and nothing in this object
        // unregisters it, so it keeps receiving this in-process event for the life of the process.
        val filter = IntentFilter("T_GID_INFO_CHANGED_EVENT")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    /**
     * Null when no platform is current, which is the case before init, or under ALL before any
     * selection.
     */
    fun isPlatformReady(): Boolean? {
        return currentPlatform?.isReady()
    }

    /**
     * 提交购物车结算
     */
    fun submitMdPay(
        mdPayReqData: MDPayReqData,
        callback: MTSub.Callback<MDPayResultData>
    ) {
        MDPayCartSettlementRequest(mdPayReqData).executeCached(
            callback, MDPayResultData::class.java
        )
    }

    fun consumeSku(context: Context, skuId: String) {
        // Passes the sku id to the current platform's isPlatformInstalled; nothing happens when no
        // platform is current.
        currentPlatform?.isPlatformInstalled(context, skuId)
    }

    /**
     * 营销模块请求
     */
    fun queryMarketingModule(
        bannerDataReqData: GetMarketingModuleReqData,
        callback: MTSub.Callback<GetMarketingModule>
    ) {
        MarketingModuleRequest(
            bannerDataReqData
        ).execute(callback, GetMarketingModule::class.java)
    }

    /**
     * 发起支付
     */
    fun startPay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: MTSub.Callback<PayInfoData>,
        vipUserId: Long,
        ownPayPlatform: OwnPayPlatform?,
        staticsParams: Map<String, String>
    ) {
        // Under ALL, the request's platform number picks own or Google payment for this call and
        // for later platform calls.
        selectPlatform(request.platform)
        currentPlatform?.pay(activity, vipUserId, request, callback, ownPayPlatform, staticsParams)
    }

    /**
     * 发起支付并轮询结果
     */
    fun startPayProgressCheck(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        pollTimes: Int,
        callback: MTSub.Callback<ProgressCheckData>,
        vipUserId: Long,
        ownPayPlatform: OwnPayPlatform?,
        staticsParams: Map<String, String>
    ) {
        // Same platform selection as startPay; pollTimes is passed through to the platform, which
        // does the polling.
        selectPlatform(request.platform)
        currentPlatform?.payAndCheckProgress(
            activity,
            vipUserId,
            request,
            pollTimes,
            callback,
            ownPayPlatform,
            staticsParams
        )
    }

    /**
     * 权限校验
     */
    fun queryPermissionCheck(
        request: PermissionCheckReqData,
        callback: MTSub.Callback<PermissionCheckData>
    ) {
        PermissionCheckRequest(request).execute(callback, PermissionCheckData::class.java)
    }

    /**
     * 学生证认证
     */
    fun queryCertifiedStudent(
        checkStudentReqData: CertifiedStudentReqData,
        callback: MTSub.Callback<CertifiedStudentData>
    ) {
        CertifiedStudentRequest(checkStudentReqData).executeCached(
            callback,
            CertifiedStudentData::class.java
        )
    }

    /**
     * 查询交易进度
     */
    fun queryProgressCheck(
        request: ProgressCheckReqData,
        callback: MTSub.Callback<ProgressCheckData>
    ) {
        TransactionProgressRequest(request).execute(callback, ProgressCheckData::class.java)
    }

    /**
     * 查询学生数据
     */
    fun queryCheckStudent(
        checkStudentReqData: CheckStudentReqData,
        callback: MTSub.Callback<CheckStudentData>
    ) {
        CheckStudentRequest(checkStudentReqData).executeCached(
            callback,
            CheckStudentData::class.java
        )
    }

    /**
     * 查询账户余额
     */
    fun queryAccountBalance(
        callback: MTSub.Callback<AccountBalanceData>
    ) {
        AccountBalanceDetailRequest().execute(callback, AccountBalanceData::class.java)
    }

    fun disposePlatform() {
        // The current platform is released, and under ALL each platform built in init is
        // released once as well.
        currentPlatform?.release()
        // The identity checks keep the instance that is also currentPlatform from being released
        // twice. Example: under ALL after a selection of 3, googlePlatform is skipped here because
        // it was already released above.
        if (ownPlatform !== currentPlatform) ownPlatform?.release()
        if (googlePlatform !== currentPlatform) googlePlatform?.release()
    }

    /**
     * 根据产品id查询
     */
    fun queryProductsByIds(
        request: QueryProductByIdsData,
        callback: MTSub.Callback<ProductListData>
    ) {
        // No platform is selected here, so under ALL the check runs against whichever platform the
        // last call chose.
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        ProductsByIdsRequest(request).execute(callback, ProductListData::class.java)
    }

    /**
     * 转发命令请求
     */
    fun sendCommandRequest(requestData: CommandRequestData, callback: MTSub.AgentCallback) {
        // Only these four product-listing paths are gated by the billing check; every other path
        // is sent without it.
        if ((requestData.url == "/v2/entrance/products_by_biz_code.json"
                    || requestData.url == "/v2/product/list_by_ids.json"
                    || requestData.url == "/v1/meidou/entrance/products_by_biz_code.json"
                    || requestData.url == "/v2/entrance/products_by_function.json")
            && billingClientIsNotReady()
        ) {
            // Unlike the typed queries, a refused command returns without calling the callback at
            // all.
            return
        }

        // When purchased product ids are known, they are added to the request body under
        // purchased_product_ids, replacing any value the caller put there.
        AppConfig.getPurchasedProductIds()?.let {
            requestData.data["purchased_product_ids"] = it
        }

        // The match is exact and case-sensitive: only "GET" sends a GET, and anything else,
        // including "get", is posted.
        if (requestData.method == "GET") {
            CommandRequest(requestData).get(callback)
        } else {
            CommandRequest(requestData).post(callback)
        }
    }

    /**
     * 协议解除
     */
    fun updateContractStatus(
        contractId: String,
        accountId: String,
        accountType: Int,
        callback: MTSub.Callback<CommonData>
    ) {
        RelieveContractRequest(contractId, accountId, accountType).execute(
            callback,
            CommonData::class.java
        )
    }

    fun queryTransactionId(reqData: GetTransactionIdReqData, callback: MTSub.Callback<CommonData>) {
        // Selects platform 3 first, as queryOwnOrder does.
        selectPlatform(3)
        currentPlatform?.fetchTransactionId(reqData, callback)
    }

    fun queryOrderStatus(orderId: String, callback: MTSub.Callback<CommonData>) {
        // Uses whatever platform is current, without selecting one first.
        currentPlatform?.fetchPayCode(orderId, callback)
    }

    /**
     * 获取可用入口列表
     */
    fun queryEntranceList(callback: MTSub.Callback<EntranceListData>) {
        // The entrance list is gated like the product queries, against the platform that is
        // current at the time.
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        EntranceListRequest().execute(callback, EntranceListData::class.java)
    }

    /**
     * 注册付费弹窗状态监听
     */
    fun setPayDialogCallback(payDialogCallback: MTSub.PayDialogCallback) {
        // The listener goes only to the platform that is current now. Under ALL, a later switch
        // does not move it, and with no platform current it is dropped.
        currentPlatform?.registerListener(payDialogCallback)
    }

    /**
     * 查询功能点消耗
     */
    fun queryConsume(
        userId: Long,
        functionCode: String,
        count: Int,
        callback: MTSub.Callback<ConsumeData>
    ) {
        // count is sent as its decimal string, e.g. 3 becomes "3".
        FunctionUserCheckRequest(
            userId.toString(),
            functionCode,
            count.toString()
        ).execute(callback, ConsumeData::class.java)
    }

    /**
     * 功能点消耗
     */
    fun consumeFunction(
        userId: Long,
        functionCode: String,
        count: Int,
        messageId: String,
        callback: MTSub.Callback<ConsumeData>
    ) {
        // messageId is sent alongside the same user, function code and count fields that
        // queryConsume checks, and the call goes through executeCached.
        FunctionUserConsumeRequest(
            userId.toString(),
            functionCode,
            count.toString(),
            messageId
        ).executeCached(callback, ConsumeData::class.java)
    }

    /**
     * 通告查询
     */
    fun queryBanner(
        bannerDataReqData: GetBannerDataReqData,
        callback: MTSub.Callback<GetBannerData>
    ) {
        BannerByBizCodeRequest(bannerDataReqData).execute(callback, GetBannerData::class.java)
    }

    /**
     * 取消协议
     */
    fun queryContract(contractId: String, callback: MTSub.Callback<CommonData>) {
        UnsignContractRequest(contractId).execute(callback, CommonData::class.java)
    }

    /**
     * 获取config
     */
    fun fetchConfig(
        appId: String,
        callback: AppConfigAllRequest.ConfigCallback
    ) {
        // Without a context there is no etag cache to read, so the method returns without calling
        // the callback.
        val context = AppConfig.getContext() ?: return
        // Asks for org "100" and both SDK scene codes, sending the cached etag so an unchanged
        // config can come back as a 304.
        queryConfigAll(
            "100",
            appId,
            ConfigCache.getEtag(context),
            "mtsub_sdk_scene,mtsub_sdk_base",
            object : MTSub.Callback<GetConfigAllData> {
                override fun onError3(error: ErrorData) {
                    callback.onError(error)
                }

                override fun onSuccess2(requestBody: GetConfigAllData) {
                    // A missing body is logged to analytics with the app id, unless the code is
                    // 304, where an empty body is expected.
                    if (requestBody.error_code != "304" && requestBody.data == null) {
                        val params = HashMap<String, String>()
                        params.put("app_id", appId)
                        MtSubAnalytics.logException(params, "1")
                    }
                    val data = requestBody.data
                    // The cache is overwritten only for a non-empty etag the server marks as
                    // changed. A changed etag saves both the etag and the config JSON, while a 304
                    // with no data keeps the old cache.
                    if (data != null && data.etag.isNotEmpty() && !data.is_etag_not_change) {
                        ConfigCache.saveEtag(context, data.etag)
                        val config = JsonUtils.getGson().toJson(data)
                        ConfigCache.saveConfig(context, config)
                    }
                    // The callback gets the response in every success case, including 304 and a
                    // missing body.
                    callback.onSuccess(requestBody)
                }
            }
        )
    }

    /**
     * 兑换码
     */
    fun useRedeemCode(
        request: UseRedeemCodeReqData,
        callback: MTSub.Callback<UseRedeemCodeData>
    ) {
        UseRedeemCodeRequest(request).executeCached(
            callback,
            UseRedeemCodeData::class.java
        )
    }

    /**
     * 查询配置
     */
    fun queryConfigAll(
        orgId: String,
        appId: String,
        etag: String,
        scene_biz_code: String,
        callback: MTSub.Callback<GetConfigAllData>
    ) {
        // The trailing true is an extra executeCached argument that only this config request
        // passes in this object.
        AppConfigAllRequest(orgId, appId, etag, scene_biz_code).executeCached(
            callback,
            GetConfigAllData::class.java,
            true
        )
    }

    /**
     * 通告列表查询
     */
    fun queryBannerList(reqData: EntranceBannerListByGroupReqData, callback: MTSub.Callback<BannersData>) {
        EntranceBannerListRequest(reqData).execute(callback, BannersData::class.java)
    }

    /**
     * 根据条件查询权益点分类
     */
    fun queryCategories(
        reqData: EntranceCategoryListByGroupReqData,
        callback: MTSub.Callback<CategoriesData>
    ) {
        // Refused with 20014 like the other product queries, checked against the current platform
        // without selecting one.
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        EntranceCategoryListRequest(reqData).execute(callback, CategoriesData::class.java)
    }

    /**
     * 根据入口获取产品列表
     */
    fun queryEntranceProducts(
        request: EntranceProductReqData,
        callback: MTSub.Callback<ProductListData>
    ) {
        // Same order as queryProductList: select the platform and channel, set the user id, check
        // readiness, then send the request with the returned channel.
        val channel = selectChannel(request.platform)
        currentPlatform?.setUserId(request.app_id)
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        EntranceProductsRequest(request, channel)
            .execute(callback, ProductListData::class.java)
    }

    /**
     * 根据入口 Code 获取产品列表
     */
    fun queryProductsByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: MTSub.Callback<ProductListData>
    ) {
        // Same flow as queryEntranceProducts, but the products are looked up by biz code.
        val channel = selectChannel(request.platform)
        currentPlatform?.setUserId(request.app_id)
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        EntranceProductsByBizCodeRequest(request, channel)
            .execute(callback, ProductListData::class.java)
    }

    /**
     * 查询功能点产品
     */
    fun queryFunctionProducts(
        userId: Long,
        functionCode: String,
        count: Int,
        callback: MTSub.Callback<GetEntranceProductsByFunctionData>
    ) {
        // No platform or channel is chosen here, only the readiness check of the current platform.
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        FunctionProductsRequest(
            userId.toString(),
            functionCode,
            count.toString()
        ).execute(callback, GetEntranceProductsByFunctionData::class.java)
    }

    /**
     * 入口code获取产品
     */
    fun queryProductListsByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: MTSub.Callback<ProductListsData>
    ) {
        // Uses selectPlatform rather than selectChannel, because the lists come from the platform
        // object and no HTTP request with a channel is built.
        selectPlatform(request.platform)
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        currentPlatform?.fetchProductListByBizCode(request, callback)
    }

    /**
     * 查询功能点策略产品
     */
    fun queryFunctionStrategy(
        userId: Long,
        functionCode: String,
        count: Int,
        queryGroup: Boolean,
        callback: MTSub.Callback<GetFunctionStrategyFreeData>
    ) {
        // The boolean queryGroup is sent as "true" or "false", alongside the stringified user id
        // and count.
        FreeStrategyRequest(
            userId.toString(),
            functionCode,
            count.toString(),
            queryGroup.toString()
        ).execute(callback, GetFunctionStrategyFreeData::class.java)
    }

    /**
     * 获取SKU列表
     */
    fun querySkuDetails(skuType: String, callback: MTSub.SkuListCallback) {
        // Sku details come from the current platform's queryOrderStatus with the given skuType;
        // with no current platform the callback is never called.
        currentPlatform?.queryOrderStatus(skuType, callback)
    }

    /**
     * 验证产品id是否已经购买
     */
    fun queryIabProduct(iabProductId: String, isSubscription: Boolean, callback: MTSub.CountryCodeCallback) {
        // Delegates to verifyOrder on the current platform; under ALL that is the platform from
        // the last selection.
        currentPlatform?.verifyOrder(iabProductId, isSubscription, callback)
    }

    /**
     * 查询美豆余额
     */
    fun queryMdBalance(
        userId: Long,
        callback: MTSub.Callback<MDBalanceData>
    ) {
        MeidouBalanceRequest(userId.toString()).execute(callback, MDBalanceData::class.java)
    }

    /**
     * 美豆消耗记录
     */
    fun queryMdConsume(
        userId: Long,
        callback: MTSub.Callback<MDConsumeData>,
        count: Int?,
        cursor: String?
    ) {
        MdConsumeRequest(
            userId.toString(),
            count,
            cursor
        ).execute(callback, MDConsumeData::class.java)
    }

    /**
     * 根据入口 Code 获取产品列表，通过platform区分渠道
     */
    fun queryEntranceProductsByCode(
        userId: Long,
        entrance_biz_code: String,
        verifyUserPromotion: Boolean,
        platform: Int,
        callback: MTSub.Callback<ProductListData>
    ) {
        // Here the user id itself, rather than an app id, is given to setUserId.
        val channel = selectChannel(platform)
        currentPlatform?.setUserId(userId)
        if (billingClientIsNotReady()) {
            callback.onError3(ErrorData("20014", "Google payment is processing"))
            return
        }

        // verifyUserPromotion and the channel from selectChannel go into the request along with
        // the stringified user id.
        MeidouEntranceProductsByBizCodeRequest(
            userId.toString(),
            entrance_biz_code,
            verifyUserPromotion,
            channel
        ).execute(callback, ProductListData::class.java)
    }
}
