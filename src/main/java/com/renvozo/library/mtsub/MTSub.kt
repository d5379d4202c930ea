/*
 * Presents the subscription SDK as one singleton facade. Setters store settings in AppConfig or
 * register callbacks. init hands setup to MTSubLogic and then starts a background fetch of Google
 * purchase history. Most other methods forward their arguments to a single MTSubLogic call
 * together with a caller-supplied callback. Only billingClientIsReady and googleAccountCountry
 * return a value; every other method reports through the nested callback interfaces. Two private
 * helpers retry background queries on CoroutineScopes.ioScope and cache what they get in the
 * AppConfig fields historySkuList and googleAccountCountry, which later calls read back.
 */
package com.renvozo.library.mtsub

import android.content.Context

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsub.bean.AgentData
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
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.api.AppConfigAllRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsub.core.exception.UndefinedChannelException

import app.analytics.MtSubAnalytics
import com.talralor.genme.utils.coroutine.CoroutineScopes
import config.AppConfig

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keep stops code shrinking from removing or renaming this object and its members.
 */
@Keep
object MTSub {
    /**
     * These are compile-time constants, so their values are inlined into each caller; changing one
     * means recompiling every module that uses it.
     */
    const val INVALID_PLATFORM_ID = -1
    const val INVALID_APP_ID = -1L
    const val PLATFORM_GOOGLE = 3
    const val PLATFORM_ANDROID = 1

    /**
     * Only stores the flag in AppConfig; nothing here re-runs setup when it changes.
     */
    fun setIsSandbox(enable: Boolean) {
        AppConfig.setIsSandbox(enable)
    }

    /**
     * Written straight into AppConfig.defaultAppId, which is the default appId that the first
     * getConfigAll overload reads on each call.
     */
    fun setAppId(defaultAppId: String) {
        //应用标识
        AppConfig.defaultAppId = defaultAppId
    }

    /**
     * Passed to AppConfig as given; the string is not checked here.
     */
    fun setExpectedCountry(country: String) {
        AppConfig.setExpectedCountry(country)
    }

    /**
     * Stored in AppConfig; init takes its own channel argument of type MTSubAppOptions.Channel,
     * separate from this string.
     */
    fun setChannel(channel: String) {
        //设置渠道
        AppConfig.setChannel(channel)
    }

    /**
     * A plain field write on AppConfig, with no setter logic in between.
     */
    fun setBillingClientReadyInterrupt(interrupt: Boolean) {
        AppConfig.billingClientReadyInterrupt = interrupt
    }

    fun setExpectedLanguage(expectedLanguage: String) {
        AppConfig.setExpectedLanguage(expectedLanguage)
    }

    /**
     * 设置自定义加载弹窗回调
     */

    fun setCustomLoadingCallback(payDialogCallback: PayDialogCallback) {
        // Unlike most setters, this one hands the callback to MTSubLogic rather than AppConfig.
        MTSubLogic.setPayDialogCallback(payDialogCallback)
    }

    fun setGid(gid: String) {
        AppConfig.setGid(gid)
    }

    /**
     * The parameter is nullable, and null is passed on to AppConfig unchanged.
     */
    fun setUserIdAccessToken(userIdAccessToken: String?) {
        AppConfig.setUserIdAccessToken(userIdAccessToken)
    }

    /**
     *  设置 mtsub 事件回调
     */
    fun setMTSubEventCallback(eventCallback: EventCallback) {
        // Goes to MtSubAnalytics.addCallback, not to AppConfig, so event callbacks are held by the
        // analytics component.
        MtSubAnalytics.addCallback(eventCallback)
    }

    fun setPrivacyControl(enable: Boolean) {
        AppConfig.setPrivacyControl(enable)
    }

    /**
     * 初始化接口。
     *
     * @param context 应用的context.
     * @param channel 渠道信息.
     * @param options 初始化配置.
     */

    @Throws(
        UndefinedChannelException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    /**
     * MTSubLogic.init runs first, so the history fetch below starts only after setup has returned
     * or thrown; if init throws, the fetch is never started.
     */
    fun init(context: Context, channel: MTSubAppOptions.Channel, options: MTSubAppOptions) {
        MTSubLogic.init(context, channel, options)
        // Returns at once: the fetch runs in a coroutine after a delay, so
        // AppConfig.historySkuList is usually not yet filled when init returns.
        getGoogleHistorySkuList()
    }

    /**
     * 账户余额查询
     */
    fun queryAccountBalance(callback: Callback<AccountBalanceData>) {
        // Straight delegation; the result or error arrives only through the callback.
        MTSubLogic.queryAccountBalance(callback)
    }

    /**
     * 多次尝试获取谷歌历史商品记录，已有记录时不再获取。
     */
    private fun tryGetHistorySkuList(retries: Int, delayMillis: Long) {
        // Every attempt, retries included, checks this cache again first, so once any attempt has
        // stored a list, all later retries end here.
        if (!AppConfig.historySkuList.isNullOrEmpty()) {
            return
        }
        // The work runs on the IO scope, so the caller, including init, is never blocked by the
        // delay or the query.
        CoroutineScopes.ioScope.launch {
            // The first attempt waits delayMillis; each retry waits the delay picked by the
            // previous attempt's error handler.
            delay(delayMillis)
            // Calls the public single-shot overload with the literal type "all_history"; a failure
            // leads to onError below.
            getGoogleHistorySkuList("all_history", object : SkuListCallback {
                override fun onSkuList(skuList: String) {
                    // On success the list is cached in AppConfig, which also stops any later
                    // attempts at the emptiness check above.
                    AppConfig.historySkuList = skuList
                }

                override fun onError(msg: String) {
                    // The when picks the next wait from the current retries count. Starting from
                    // getGoogleHistorySkuList's (2, 500): wait 500 ms; if that fails, retry with 1
                    // after 1500 ms; if that fails, retry with 0 after 3000 ms. That makes at most
                    // three attempts.
                    if (retries > 0) {
                        tryGetHistorySkuList(
                            retries - 1, when (retries) {
                                1 -> 3000
                                2 -> 1500
                                else -> 5000
                            }.toLong()
                        )
                    } else {
                        // Once the retries are used up, the error goes to SkuListCallback's
                        // default onError, whose body is empty, so the final failure is not
                        // reported anywhere.
                        super.onError(msg)
                    }
                }
            })
        }
    }


    /**
     * 美豆余额查询接口。
     *
     * @param userId 用户id
     * @param callback 查询结果回调。
     */

    fun getMeiDouBalance(userId: Long = -1L, callback: Callback<MDBalanceData>) {
        // userId comes before the required callback, so a caller who wants the -1L default must
        // pass callback as a named argument.
        MTSubLogic.queryMdBalance(userId, callback)
    }

    /**
     * 美豆消费记录查询接口。
     *
     * @param user_id 用户id
     * @param callback 查询结果回调。
     */

    fun getMeiDouConsumeLog(user_id: Long, callback: Callback<MDConsumeData>, limit: Int? = null, cursor: String? = null) {
        // limit and cursor default to null and go to MTSubLogic as they are; paging comes from
        // passing a cursor back in.
        MTSubLogic.queryMdConsume(user_id, callback, limit, cursor)
    }

    /**
     * 美豆入口商品查询接口。
     *
     * @param userId        用户id
     * @param entranceBizCode    入口标识
     * @param callback 查询结果回调。
     */

    fun getMeiDouEntranceProducts(
        userId: Long = -1L,
        entranceBizCode: String,
        callback: Callback<ProductListData>,
        hasPrice: Boolean = false,
        count: Int = -1
    ) {
        // The argument order changes here: hasPrice and count go before callback in the MTSubLogic
        // call.
        MTSubLogic.queryEntranceProductsByCode(userId, entranceBizCode, hasPrice, count, callback)
    }

    /**
     * 美豆物料查询接口。
     *
     * @param userId    用户id
     * @param materialParams    请求参数
     * @param callback  查询结果回调。
     */

    fun getMeiDouMaterials(
        userId: Long = -1L,
        materialParams: MDMaterialReqData,
        callback: Callback<MDMaterialData>
    ) {
        // Same request and result types as getMeiYeMaterials, but this one calls queryMaterial and
        // the other calls queryMaterialV2.
        MTSubLogic.queryMaterial(userId, materialParams, callback)
    }

    /**
     * 美豆充值记录查询接口。
     *
     * @param user_id 用户id
     * @param callback 查询结果回调。
     */

    fun getMeiDouReChargeLog(user_id: Long, callback: Callback<MDReChargeData>, limit: Int? = null, cursor: String? = null) {
        // Uses queryMdRecharge; getMeiYeReChargeLog uses the same parameters and result type but
        // calls queryMdRechargeV2.
        MTSubLogic.queryMdRecharge(user_id, callback, limit, cursor)
    }

    /**
     * 美页消费记录查询接口。
     *
     * @param user_id 用户id
     * @param callback 查询结果回调。
     */

    fun getMeiYeConsumeLog(user_id: Long, callback: Callback<MYConsumeData>, limit: Int? = null, cursor: String? = null) {
        // Pages with limit and cursor, which stay null unless the caller gives them.
        MTSubLogic.queryMyConsume(user_id, callback, limit, cursor)
    }

    /**
     * 美页物料查询接口。
     *
     * @param userId    用户id
     * @param materialParams    请求参数
     * @param callback  查询结果回调。
     */

    fun getMeiYeMaterials(
        userId: Long = -1L,
        materialParams: MDMaterialReqData,
        callback: Callback<MDMaterialData>
    ) {
        // Takes MDMaterialReqData and returns MDMaterialData like the MeiDou version; only the
        // MTSubLogic entry point differs.
        MTSubLogic.queryMaterialV2(userId, materialParams, callback)
    }

    /**
     * 美页充值记录查询接口。
     *
     * @param user_id 用户id
     * @param callback 查询结果回调。
     */

    fun getMeiYeReChargeLog(user_id: Long, callback: Callback<MDReChargeData>, limit: Int? = null, cursor: String? = null) {
        // Returns MDReChargeData, the same result type as getMeiDouReChargeLog.
        MTSubLogic.queryMdRechargeV2(user_id, callback, limit, cursor)
    }

    /**
     * 虚拟币余额查询接口。
     *
     * @param user_id 用户id
     * @param callback 查询结果回调。
     */

    fun getVirtualCurrencyBalance(user_id: Long = -1L, callback: Callback<VirtualCurrencyBalanceData>) {
        // userId defaults to -1L ahead of a required callback, so the callback must be named to
        // use the default.
        MTSubLogic.queryVirtualCurrencyBalance(user_id, callback)
    }

    /**
     * 支付接口。
     *
     * @param activity 当前Activity用于显示支付UI.
     * @param request 订单创建的请求数据。
     * @param callback 支付结果回调。
     */

    fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: Callback<PayInfoData>,
        userID: Long = -1L,
        platform: MTSubConstants.OwnPayPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    ) {
        // Passes every argument through unchanged; platform null and an empty staticsParams map
        // are the defaults.
        MTSubLogic.startPay(activity, request, callback, userID, platform, staticsParams)
    }

    /**
     * 支付并查询订单进度。
     *
     * @param activity  当前Activity用于显示购买UI
     * @param request    订单创建的请求数据
     * @param callback 订单进度结果回调。
     */

    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        attempts: Int,
        callback: Callback<ProgressCheckData>,
        userID: Long = -1L,
        platform: MTSubConstants.OwnPayPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    ) {
        // attempts is multiplied by 1000 before the call, so attempts 3 gives 3000 and attempts 5
        // gives 5000, the same value the overload without attempts passes. The product is an Int,
        // so attempts above 2147483 overflows.
        MTSubLogic.startPayProgressCheck(activity, request, attempts * 1000, callback, userID, platform, staticsParams)
    }

    /**
     * 谷歌专用接口，设置商品信息并获取谷歌账号的国家
     * @param iabProductId  google id
     * @param isSub  是否为订阅商品
     * @param needUpdate   已有国家信息时也重新获取
     */

    fun setIabConfig(iabProductId: String, isSub: Boolean, needUpdate: Boolean = false) {
        // Both AppConfig fields are written at once, before the country lookup, which starts with
        // 2 retries and a 500 ms first delay.
        AppConfig.iabProductId = iabProductId
        AppConfig.isSub = isSub
        setIabConfigTryGetCountryCode(needUpdate, iabProductId, isSub, 2, 500)
    }

    /**
     * 多次尝试获取谷歌账号的国家。
     */
    private fun setIabConfigTryGetCountryCode(isRefresh: Boolean, iabProductId: String, isSub: Boolean, retries: Int, delayMillis: Long) {
        // Without needUpdate, nothing is fetched once a country is stored. Retries pass isRefresh
        // through, so with needUpdate true every retry fetches again.
        if (AppConfig.googleAccountCountry.isEmpty() || isRefresh) {
            CoroutineScopes.ioScope.launch {
                delay(delayMillis)
                // Goes through the public getGooglePlayCountryCode, so each attempt is a single
                // MTSubLogic.queryIabProduct call.
                getGooglePlayCountryCode(
                    iabProductId, isSub, object : CountryCodeCallback {
                        override fun onCountry(country: String) {
                            // A fetched country replaces whatever was stored, and
                            // googleAccountCountry() returns it from then on.
                            AppConfig.googleAccountCountry = country
                        }

                        override fun onError(msg: String) {
                            // Same schedule as the history fetch: starting at 2, the waits are
                            // 500, 1500 and 3000 ms, for at most three attempts.
                            if (retries > 0) {
                                setIabConfigTryGetCountryCode(
                                    isRefresh, iabProductId, isSub, retries - 1, when (retries) {
                                        1 -> 3000
                                        2 -> 1500
                                        else -> 5000
                                    }.toLong()
                                )
                            } else {
                                // This reaches CountryCodeCallback's empty default onError, so a
                                // failed last attempt leaves the stored country as it was and
                                // reports nothing.
                                super.onError(msg)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 谷歌客户端是否已经可用
     */

    fun billingClientIsReady(): Boolean {
        // The comparison with true makes a null result from isPlatformReady count as false.
        return MTSubLogic.isPlatformReady() == true
    }

    /**
     *  确认学生会员状态接口。
     *  @param checkStudentReqData 请求数据
     *  @param callback 结果回调。
     */

    fun certifiedStudentRequest(checkStudentReqData: CertifiedStudentReqData, callback: Callback<CertifiedStudentData>) {
        // The request and result go through unchanged to queryCertifiedStudent.
        MTSubLogic.queryCertifiedStudent(checkStudentReqData, callback)
    }

    /**
     *  校验学生会员接口。
     *  @param checkStudentReqData 请求数据
     *  @param callback 结果回调。
     */

    fun checkStudent(checkStudentReqData: CheckStudentReqData, callback: Callback<CheckStudentData>) {
        // Unlike certifiedStudentRequest, this uses CheckStudentReqData and calls
        // queryCheckStudent.
        MTSubLogic.queryCheckStudent(checkStudentReqData, callback)
    }

    /**
     *  关闭支付弹窗
     */

    fun closePayDialog() {
        // Closing the dialog works by calling MTSubLogic.disposePlatform.
        MTSubLogic.disposePlatform()
    }

    /**
     *  agent 消息指令接口。
     *  @param requestData 消息的具体指令请求数据
     *  @param callback 指令请求的结果，通过 AgentCallback 返回。
     */

    fun commandRequest(requestData: CommandRequestData, callback: AgentCallback) {
        // The result comes back through AgentCallback.onAgent, which has no error method, unlike
        // Callback.
        MTSubLogic.sendCommandRequest(requestData, callback)
    }

    /**
     *  换机接口
     *  @param reqData 换机的请求数据
     */

    fun deviceChange(reqData: GetTransactionIdReqData, callback: Callback<CommonData>) {
        // Delegates to MTSubLogic.queryTransactionId and reports CommonData.
        MTSubLogic.queryTransactionId(reqData, callback)
    }

    /**
     *  功能的消费审核接口。
     *  @param user_id 用户id
     *  @param functionCode 功能code
     *  @param count 数量
     */

    fun functionUserCheck(user_id: Long, functionCode: String, count: Int, callback: Callback<ConsumeData>) {
        // This check call and functionUserConsume share user_id, functionCode and count; only the
        // consume call adds a messageId.
        MTSubLogic.queryConsume(user_id, functionCode, count, callback)
    }

    /**
     *  功能的消费接口。
     *  @param user_id 用户id
     *  @param functionCode 功能code
     *  @param count 数量
     *  @param messageId 消息id
     */

    fun functionUserConsume(user_id: Long, functionCode: String, count: Int, messageId: String, callback: Callback<ConsumeData>) {
        // The messageId is passed to consumeFunction along with the same three values the check
        // call takes.
        MTSubLogic.consumeFunction(user_id, functionCode, count, messageId, callback)
    }

    /**
     * 获取banner数据
     */

    fun getBannerDataRequest(request: GetBannerDataReqData, callback: Callback<GetBannerData>) {
        MTSubLogic.queryBanner(request, callback)
    }

    /**
     * 查询全部配置
     */

    fun getConfigAll(appId: String = AppConfig.defaultAppId, callback: AppConfigAllRequest.ConfigCallback) {
        // Kotlin evaluates the default on every call, so the appId used is whatever setAppId last
        // stored.
        MTSubLogic.fetchConfig(appId, callback)
    }

    /**
     * 查询全部配置
     */

    fun getConfigAll(
        orgId: String,
        appId: String,
        etag: String,
        sceneBizCode: String,
        callback: Callback<GetConfigAllData>
    ) {
        // This overload takes explicit org, app, etag and scene values and answers through
        // Callback, not ConfigCallback.
        MTSubLogic.queryConfigAll(orgId, appId, etag, sceneBizCode, callback)
    }

    /**
     * 按分组获取入口的banner list
     */

    fun getEntranceBannerListByGroupRequest(reqData: EntranceBannerListByGroupReqData, callback: Callback<BannersData>) {
        MTSubLogic.queryBannerList(reqData, callback)
    }
    /**
     * 按分组获取入口的分类列表
     */

    fun getEntranceCategoryListByGroup(reqData: EntranceCategoryListByGroupReqData, callback: Callback<CategoriesData>) {
        MTSubLogic.queryCategories(reqData, callback)
    }

    /**
     * 入口列表获取
     */

    fun getEntranceList(callback: Callback<EntranceListData>) {
        // Takes no request object; only the callback is passed.
        MTSubLogic.queryEntranceList(callback)
    }

    /**
     * 入口的商品获取
     */

    fun getEntranceProductList(request: EntranceProductReqData, callback: Callback<ProductListData>) {
        MTSubLogic.queryEntranceProducts(request, callback)
    }

    /**
     * 根据业务码获取入口的商品
     */

    fun getEntranceProductListByBizCode(request: EntranceProductByBizCodeReqData, callback: Callback<ProductListData>) {
        MTSubLogic.queryProductsByBizCode(request, callback)
    }

    /**
     * 获取某一功能的商品
     * @param user_id 用户id
     * @param functionCode 功能code
     * @param count 数量
     */

    fun getEntranceProductsByFunction(user_id: Long, functionCode: String, count: Int, callback: Callback<GetEntranceProductsByFunctionData>) {
        MTSubLogic.queryFunctionProducts(user_id, functionCode, count, callback)
    }

    /**
     *  获取商品组合的列表
     */

    fun getEntranceProductsGroup(request: EntranceProductByBizCodeReqData, callback: Callback<ProductListsData>) {
        // Uses the same request type as getEntranceProductListByBizCode but returns
        // ProductListsData, a list of product lists.
        MTSubLogic.queryProductListsByBizCode(request, callback)
    }

    /**
     *  功能的免费策略接口。
     *  @param user_id 用户id
     *  @param functionCode 功能code
     *  @param count 数量
     *  @param check_only 是否是check only
     */

    fun getFunctionStrategyFree(user_id: Long, functionCode: String, count: Int, check_only: Boolean, callback: Callback<GetFunctionStrategyFreeData>) {
        // check_only is passed to queryFunctionStrategy along with the other values, unchanged.
        MTSubLogic.queryFunctionStrategy(user_id, functionCode, count, check_only, callback)
    }

    /**
     * 获取谷歌历史商品记录
     */

    fun getGoogleHistorySkuList() {
        // Fixes the schedule at 2 retries and a 500 ms first delay, so at most three attempts;
        // returns at once if a list is already cached.
        tryGetHistorySkuList(2, 500)
    }

    /**
     * 谷歌专用接口。查询谷歌账号所属国家
     * @param iabProductId  谷歌的产品id
     * @param isSub 是否为订阅产品
     * @param callback  返回国家的接口
     */

    fun getGooglePlayCountryCode(iabProductId: String, isSub: Boolean, callback: CountryCodeCallback) {
        // A single query with no retry; setIabConfig wraps it in its retry loop.
        MTSubLogic.queryIabProduct(iabProductId, isSub, callback)
    }

    /**
     * 获取营销模块数据
     */

    fun getMarketingModuleDataRequest(request: GetMarketingModuleReqData, callback: Callback<GetMarketingModule>) {
        MTSubLogic.queryMarketingModule(request, callback)
    }

    /**
     * 运营弹窗配置
     * @param request 请求包装类
     */

    fun getPopupConfigRequest(request: PopupConfigReqData, callback: Callback<PopupConfigData>) {
        MTSubLogic.queryPopupConfig(request, callback)
    }

    /**
     * 多商品信息拉取
     * @param request 请求包装类
     */

    fun getProductList(request: ProductListReqData, callback: Callback<ProductListData>) {
        MTSubLogic.queryProductList(request, callback)
    }

    /**
     * 获取兑换码前缀
     */

    fun getRedeemPrefix(user_id: Long, callback: Callback<GetRedeemPrefixData>) {
        // Delegates to the MTSubLogic method of the same name.
        MTSubLogic.getRedeemPrefix(user_id, callback)
    }

    /**
     * 获取续费信息
     * @param request 请求包装类
     */

    fun getRenewLevelRequest(request: RenewLevelReqData, callback: Callback<RenewLevelData>) {
        MTSubLogic.queryRenewLevel(request, callback)
    }

    /**
     * 获取用户权益详情。
     *
     * @param request         请求参数包装
     */

    fun getRightsInfo(request: RightsInfoReqData, callback: Callback<UserRightsInfoData>) {
        MTSubLogic.queryUserRights(request, callback)
    }

    /**
     * 获取权益列表
     *
     * @param request         请求参数包装
     */

    fun getRightsList(request: RightsListReqData, callback: Callback<RightsListData>) {
        MTSubLogic.queryRightsList(request, callback)
    }

    /**
     * 获取用户的签约信息
     */

    fun getUserContract(userContractReqData: UserContractReqData, callback: Callback<UserContractData>) {
        // Despite the get prefix, this calls MTSubLogic.updateUserContract.
        MTSubLogic.updateUserContract(userContractReqData, callback)
    }

    /**
     * 计算使用虚拟币的购买费用。
     *
     * @param payReqData         请求参数
     */

    fun getVCSettlementRequest(payReqData: MYPayReqData, callback: Callback<VirtualCurrencySettlementData>) {
        MTSubLogic.querySettlement(payReqData, callback)
    }

    /**
     * 根据组获取有效订阅
     */

    fun getValidContractByGroupRequest(request: GetValidContractByGroupReqData, callback: Callback<GetValidContractData>) {
        MTSubLogic.queryValidContractByGroup(request, callback)
    }

    /**
     * 获取用户的有效订阅
     */

    fun getValidContractRequest(
        getValidContractReqData: GetValidContractReqData,
        callback: Callback<GetValidContractData>
    ) {
        MTSubLogic.queryValidContract(getValidContractReqData, callback)
    }

    /**
     * VIP信息的拉取
     * @param request VIP的信息的包装类
     */

    fun getVipInfo(request: VipInfoReqData, callback: Callback<VipInfoData>) {
        MTSubLogic.queryVipInfo(request, callback)
    }

    /**
     * 入口的vip获取
     */

    fun getVipInfoByEntrance(request: VipInfoByEntranceReqData, callback: Callback<VipInfoByEntranceData>) {
        MTSubLogic.queryVipInfoByEntrance(request, callback)
    }

    /**
     * 按分组拉取VIP信息
     * @param request VIP的信息的包装类
     */

    fun getVipInfoByGroup(request: VipInfoByGroupReqData, callback: Callback<VipInfoData>) {
        MTSubLogic.queryVipInfoByGroup(request, callback)
    }

    /**
     * gid 权益校验
     */

    fun gidRightCheck(gid: Long, callback: Callback<String>) {
        // The gid here is a Long passed per call, separate from the String that setGid stores in
        // AppConfig.
        MTSubLogic.queryOwnOrder(gid, callback)
    }

    /**
     * 获取google账号的国家
     */
    fun googleAccountCountry(): String {
        // Reads the cached value with no fetch; right after setIabConfig it still holds the old
        // value, because the lookup runs after a delay in a coroutine.
        return AppConfig.googleAccountCountry
    }

    /**
     * 美豆购物车支付
     * @param mdPayReqData 请求参数
     * @param callback 返回订单结果。
     */

    fun meiDouPayByShoppingCart(mdPayReqData: MDPayReqData, callback: Callback<MDPayResultData>) {
        MTSubLogic.submitMdPay(mdPayReqData, callback)
    }

    /**
     *  打开google play 订阅界面
     */

    fun openPlayStoreSubscriptions(context: Context, skuId: String) {
        // Delegates to MTSubLogic.consumeSku with the context and skuId.
        MTSubLogic.consumeSku(context, skuId)
    }

    /**
     * 权限校验接口
     */

    fun permissionCheck(request: PermissionCheckReqData, callback: Callback<PermissionCheckData>) {
        MTSubLogic.queryPermissionCheck(request, callback)
    }

    /**
     *  订单进度查询接口
     */

    fun progressCheck(request: ProgressCheckReqData, callback: Callback<ProgressCheckData>) {
        MTSubLogic.queryProgressCheck(request, callback)
    }

    /**
     * 通过商品id拉取多个商品信息
     * @param request 请求包装类
     */

    fun queryProductByIds(request: QueryProductByIdsData, callback: Callback<ProductListData>) {
        MTSubLogic.queryProductsByIds(request, callback)
    }

    /**
     * 解除签约
     */

    fun relieveContract(contractId: String, accountId: String, status: Int, callback: Callback<CommonData>) {
        // status is passed through as given; this method does not check it.
        MTSubLogic.updateContractStatus(contractId, accountId, status, callback)
    }

    /**
     *  撤销订单
     */

    fun revoke(orderId: String, callback: Callback<CommonData>) {
        // Delegates to MTSubLogic.queryOrderStatus with the order id.
        MTSubLogic.queryOrderStatus(orderId, callback)
    }

    /**
     * 解约
     */

    fun unSign(contractId: String, callback: Callback<CommonData>) {
        // Delegates to MTSubLogic.queryContract with only the contract id.
        MTSubLogic.queryContract(contractId, callback)
    }

    /**
     * 使用兑换码。
     *
     * @param request         请求参数包装
     */

    fun useRedeemCode(request: UseRedeemCodeReqData, callback: Callback<UseRedeemCodeData>) {
        MTSubLogic.useRedeemCode(request, callback)
    }

    /**
     * 获取谷歌历史商品记录。
     * @param skuType  请求类型
     * @param callback 获取结果通过回调返回。
     */

    fun getGoogleHistorySkuList(skuType: String, callback: SkuListCallback) {
        // A single-shot query with no caching; the no-argument overload calls it repeatedly and
        // stores the result.
        MTSubLogic.querySkuDetails(skuType, callback)
    }

    /**
     * Overload with no attempts parameter; since attempts comes third in the other overload, the
     * two are told apart by argument position.
     */
    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: Callback<ProgressCheckData>,
        userID: Long = -1L,
        platform: MTSubConstants.OwnPayPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    ) {
        // Passes a fixed 5000, the same as attempts 5 in the other overload.
        MTSubLogic.startPayProgressCheck(activity, request, 5000, callback, userID, platform, staticsParams)
    }

    /**
     * The result interface for most calls: exactly one of onSuccess2 or onError3 is expected per
     * request, with ErrorData describing failures.
     */
    interface Callback<T> {
        fun onSuccess2(data: T)
        fun onError3(errorData: ErrorData)

        /**
         * Defaults to false; implementers override it to report that the caller no longer wants
         * the result.
         */
        fun isCanceled(): Boolean {
            return false
        }
    }

    interface SkuListCallback {
        fun onSkuList(skuList: String)
        /**
         * The empty default lets implementers skip error handling; the retry helper's
         * super.onError call resolves to this empty body.
         */
        fun onError(msg: String) {}
    }

    interface CountryCodeCallback {
        fun onCountry(country: String)
        /**
         * The empty default means an unhandled error is dropped silently, as happens after the
         * last retry in setIabConfigTryGetCountryCode.
         */
        fun onError(msg: String) {}
    }

    interface AgentCallback {
        fun onAgent(data: AgentData)
    }

    interface PayDialogCallback {
        /**
         * Registered through setCustomLoadingCallback; both methods take a Context to show or hide
         * the custom loading UI.
         */
        fun onShow(context: Context)
        fun onDismiss(context: Context)
    }

    interface EventCallback {
        /**
         * The event map is a mutable HashMap with String keys and values.
         */
        fun onEvent(event: String, map: HashMap<String, String>)
    }
}
