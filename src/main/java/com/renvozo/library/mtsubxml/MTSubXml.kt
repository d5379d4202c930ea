/*
 * A singleton entry point for the subscription UI, with three kinds of work. It registers window
 * configurations and pay-window callbacks in the shared SubscriptionStore maps. It looks
 * configurations up through ConfigTransfer.getAppConfig, and key-based calls return without doing
 * anything when that lookup gives null. It queries VIP status or account balance and uses the
 * answer to pick a member page, a non-member page, a dialog or a container activity. Keys join
 * configKey and appId as text, so initWindowConfig has to run with the same key and appId that
 * later lookups use.
 */
package com.renvozo.library.mtsubxml

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetConfigAllData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.bean.VirtualCurrencySettlementData
import com.renvozo.library.mtsub.core.api.AppConfigAllRequest
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import dialog.ThemedDialogFragment
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.MDSubDialogFragment
import com.renvozo.library.mtsubxml.ui.VipSubContainerActivity
import com.renvozo.library.mtsubxml.ui.VipSubDialogFragment
import com.renvozo.library.mtsubxml.ui.VipSubMangerActivity
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubRedeemContainerActivity
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.library.mtsubxml.widget.MDInfoDialog
import com.renvozo.webview.mtscript.ScriptRegistry
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.SubLogger
import com.talralor.genme.utils.coroutine.CoroutineScopes
import config.AppConfig
import app.subscription.SubscriptionStore
import app.webscript.SubscribeSchemeHandler

object MTSubXml {
    private val TAG = "MTSubXml"

    /**
     * Runs on CoroutineScopes.ioScope, so the caller never waits for the delay. Each retry
     * launches a fresh coroutine that waits for its own doubled delay.
     */
    private fun fetchServerConfigWithDelay(delayMillis: Long) {
        CoroutineScopes.ioScope.launch {
            delay(delayMillis)
            MTSub.getConfigAll(AppConfig.getAppId(), object : AppConfigAllRequest.ConfigCallback {
                override fun onSuccess(responseBody: GetConfigAllData) {
                    // Any response whose error_code is not the string "304" refreshes the cached
                    // configs. A "304" response leaves the cache as it is.
                    if (responseBody.error_code != "304") {
                        ConfigTransfer.cacheConfigs()
                    }
                }

                override fun onError(error: ErrorData) {
                    // Retry with a doubled delay until the five minute cap is reached
                    val next = (delayMillis shl 1).coerceAtMost(5 * 60 * 1000L)
                    if (next < 5 * 60 * 1000L) {
                        fetchServerConfigWithDelay(next)
                    }
                }
            })
        }
    }

    fun closeVipDialog(activity: FragmentActivity) {
        VipSubDialogFragment.close(activity)
    }

    /**
     * Checks the activity's supportFragmentManager, so fragments attached to other managers are
     * not seen.
     */
    fun isShowing(activity: FragmentActivity): Boolean {
        return hasVipWindow(activity.supportFragmentManager)
    }

    fun hasVipWindow(fm: FragmentManager): Boolean {
        // True when either the VipSubDialogFragment or the MDSubDialogFragment reports showing on
        // this manager.
        return VipSubDialogFragment.isFragmentShowing(fm) || MDSubDialogFragment.isDialogShowing(fm)
    }

    fun showAlert(
        activity: Activity,
        themeResId: Int,
    ) {
        // The message and button text are fixed resources, and only the theme varies per call. The
        // positive button is given no listener.
        CommonAlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.mtsub_renewal))
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_ok, null)
            .create(themeResId)
            .show()
    }

    fun putVipWindowCallback(appId: Long, configKey: String, callback: PayWindowCallback) {
        // The key is configKey followed by appId, for example "vip" and 123 give "vip123". A later
        // call with the same pair replaces the stored callback.
        SubscriptionStore.xmlListeners[configKey + appId] = callback
    }

    /**
     * An empty configKey stores the config under SubscriptionStore.currentKey and overwrites the
     * global AppConfig.getAppId(); a non-empty key stores it under configKey plus appId, so "vip" with
     * appId 123 becomes "vip123".
     */
    fun initWindowConfig(config: MTSubWindowConfig, configKey: String) {
        // This joined key is used only when configKey is non-empty. The empty case replaces it
        // with SubscriptionStore.currentKey just below.
        var key = configKey + config.appId
        if (configKey.isEmpty()) {
            key = SubscriptionStore.currentKey
            AppConfig.defaultAppId = config.appId.toString()
        } else {
            // Only non-empty keys are recorded in pendingKeys and have their theme path stored in
            // counts.
            SubscriptionStore.pendingKeys.add(configKey)
            SubscriptionStore.counts[configKey] = config.themePath
        }
        SubscriptionStore.windowConfigs[key] = ConfigTransfer.buildServeConfig(config)
        // The callback is stored through putVipWindowCallback under configKey plus appId, even for
        // an empty configKey. So appId 123 with an empty key puts the callback under "123", while
        // the config goes under currentKey.
        config.vipWindowCallback?.let { putVipWindowCallback(config.appId, configKey, it) }
        // getAndSet stores true and returns the previous value. Only the first call that finds the
        // flag false registers the SubscribeSchemeHandler, and every later call returns here after
        // storing its config.
        if (SubscriptionStore.loading.getAndSet(true)) {
            return
        }
        ScriptRegistry.register(SubscribeSchemeHandler())
    }

    fun showBalanceDialog(activity: FragmentActivity, configKey: String, appId: Long, jumpNormal: Boolean) {
        // Without a matching config no request is sent and nothing is shown.
        val serveConfig = ConfigTransfer.getAppConfig(configKey, appId.toString()) ?: return
        val callback = object : MTSub.Callback<AccountBalanceData> {
            override fun onSuccess2(requestBody: AccountBalanceData) {
                // jumpNormal chooses between a full redeem activity and an in-place MDInfoDialog.
                // Both use the config's themePathInt and the returned balance.
                if (jumpNormal) {
                    VipSubRedeemContainerActivity.start(activity, serveConfig.themePathInt, requestBody)
                } else {
                    val dialog = MDInfoDialog(activity, serveConfig.themePathInt, requestBody)
                    dialog.show()
                }
            }

            override fun onError3(error: ErrorData) {
                // Failures are only logged under the name "showMDBalanceDialog", and the user sees
                // nothing.
                SubLogger.logError("showMDBalanceDialog", error.message)
            }
        }
        MTSub.queryAccountBalance(callback)
    }

    fun showMDSubDialog(
        activity: FragmentActivity,
        mtSubWindowConfigTemp: MTSubWindowConfigForServe,
        messageId: String,
        functionCode: String,
        goodsPayNum: Int,
        isAutoPay: Boolean,
        isNeedBalance: Boolean,
        callback: VirtualCurrencyCallback?,
    ): ThemedDialogFragment? {
        // The passed config object itself is changed, so these overrides stay on it for later
        // uses. An empty functionCode keeps the function code it already has.
        if (functionCode.isNotEmpty()) {
            mtSubWindowConfigTemp.functionModel.functionCode = functionCode
        }
        // A count of 1 keeps the existing functionCount, while for example 3 sets it to 3.
        if (goodsPayNum != 1) {
            mtSubWindowConfigTemp.functionModel.functionCount = goodsPayNum
        }
        val dialog = MDSubDialogFragment(activity, mtSubWindowConfigTemp, messageId, isAutoPay, isNeedBalance, callback)
        // The fragment is returned after loadAndShow, so callers can keep a handle to it.
        dialog.loadAndShow()
        return dialog
    }

    fun openVipByConfig(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        canPay: Boolean = true,
        callback: VirtualCurrencyCallback? = null,
    ) {
        val responseCallback = object : SubCallback<VipInfoByEntranceData> {
            // The parent onSuccess runs before the branch. The VIP flag then selects the member
            // page or the non-member page, and both receive the VirtualCurrencyCallback.
            override fun onSuccess(request: VipInfoByEntranceData) {
                super.onSuccess(request)
                if (request.vip_info.is_vip) {
                    VipSubMemberActivity.launch(activity, config, request, callback)
                } else {
                    VipSubNonmemberActivity.launch(activity, config, canPay, callback)
                }
            }
        }
        // Status comes from the server using the config's appId, vipGroupId and entranceBizCode.
        VipSubApiHelper.getVipInfo(config.appId, config.vipGroupId, responseCallback, config.entranceBizCode)
    }

    fun openVipPage(
        activity: FragmentActivity,
        configKey: String = SubscriptionStore.currentKey,
        appId: Long = 0L,
        pointArgs: MTSubWindowConfig.PointArgs? = null,
        callback: PayWindowCallback? = null,
        canPay: Boolean = true,
        data: VipInfoByEntranceData? = null,
        pageTheme: Int = R.style.mtsub_default_page_theme,
    ) {
        // Here pointArgs and callback go to the config lookup rather than to the launched
        // activities. The defaults look up SubscriptionStore.currentKey with appId "0".
        val config = ConfigTransfer.getAppConfig(configKey, appId.toString(), pointArgs, callback) ?: return
        // Only a theme other than mtsub_default_page_theme replaces the config's themePathInt.
        // Passing the default keeps whatever the config holds.
        if (pageTheme != R.style.mtsub_default_page_theme) {
            config.themePathInt = pageTheme
        }
        // Supplied VIP data skips the network request and picks the page from it directly.
        if (data != null) {
            if (data.vip_info.is_vip) {
                VipSubMemberActivity.launch(activity, config, data)
            } else {
                VipSubNonmemberActivity.launch(activity, config, canPay)
            }
            return
        }
        val vipCallback = object : SubCallback<VipInfoByEntranceData> {
            override fun onSuccess(request: VipInfoByEntranceData) {
                super.onSuccess(request)
                if (request.vip_info.is_vip) {
                    VipSubMemberActivity.launch(activity, config, request)
                } else {
                    VipSubNonmemberActivity.launch(activity, config, canPay)
                }
            }
        }
        VipSubApiHelper.getVipInfo(config.appId, config.vipGroupId, vipCallback, config.entranceBizCode)
    }

    fun showPayWindow(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: PayWindowCallback? = null,
        configKey: String = "",
        virtualCurrencyCallback: VirtualCurrencyCallback? = null,
    ): ThemedDialogFragment? {
        // A null callback keeps the vipWindowCallback already set on the config, and a non-null
        // one replaces it.
        callback?.let { config.vipWindowCallback = it }
        // The config's flag picks between an in-place dialog, which is returned, and a container
        // activity, which returns null. A null result does not mean the window failed to open.
        if (!config.isShowPayWindowByNewActivity) {
            val dialog = VipSubDialogFragment(activity, config, virtualCurrencyCallback)
            dialog.showErrorDialog()
            return dialog
        }
        VipSubContainerActivity.start(activity, config)
        return null
    }

    fun showPayWindowByKey(
        activity: FragmentActivity,
        configKey: String,
        appId: Long,
        pointArgs: MTSubWindowConfig.PointArgs?,
        callback: PayWindowCallback?,
    ): ThemedDialogFragment? {
        // Unlike showPayWindow, the config is looked up by key. Null is returned both when the
        // lookup fails and when the activity path is taken.
        val config = ConfigTransfer.getAppConfig(configKey, appId.toString(), pointArgs, callback) ?: return null
        if (!config.isShowPayWindowByNewActivity) {
            // No VirtualCurrencyCallback is passed here.
            val dialog = VipSubDialogFragment(activity, config)
            dialog.showErrorDialog()
            return dialog
        }
        VipSubContainerActivity.start(activity, config)
        return null
    }

    fun openVipManager(
        activity: FragmentActivity,
        appId: Long,
        themeId: Int,
        managerImage: String,
        vipGroupId: String,
        googleToken: String,
    ) {
        // All arguments are passed on to the manager activity unchanged.
        VipSubMangerActivity.start(activity, appId, themeId, managerImage, vipGroupId, googleToken)
    }

    fun showVipDialogForGroup(
        activity: FragmentActivity,
        themeId: Int,
        appId: Long,
        vipGroupId: String,
    ) {
        // VipSubDialogFragment handles both the status lookup and the display for this group.
        VipSubDialogFragment.fetchVipInfo(activity, themeId, appId, vipGroupId)
    }

    fun purchaseProduct(
        activity: FragmentActivity,
        product: ProductListData.ListData,
        configKey: String,
        appId: Long,
        transferData: ConcurrentHashMap<String, String>,
        staticsParams: ConcurrentHashMap<String, String>,
        payCallback: MTSub.Callback<ProgressCheckData>,
        entranceServiceName: Boolean,
    ) {
        // Without a matching config the purchase is dropped silently, and payCallback is never
        // called.
        val windowConfig = ConfigTransfer.getAppConfig(configKey, appId.toString()) ?: return
        // PayArgs receives staticsParams before transferData, which is the reverse of this
        // method's parameter order.
        val args = VipSubPayApiHelper.PayArgs(activity, product, staticsParams, transferData, windowConfig)
        VipSubPayApiHelper.startPay(args, payCallback, entranceServiceName)
    }

    /**
     * Neither method has a default, so each implementation must define both.
     */
    interface LoadCallback {
        fun onBegin()
        fun onEnd()
    }

    /**
     * Failure carries ErrorData, while success carries no data.
     */
    interface RequestCallback {
        fun onSuccess()
        fun onFailure(error: ErrorData)
    }

    /**
     * Every member has an empty default except onErrorCodeShown, which each implementation must
     * provide.
     */
    interface PayWindowCallback {
        fun onProductClick(data: ProductListData.ListData) {}

        fun onPayChannelClick(data: ProductListData.ListData) {}

        fun onProductPicked(data: ProductListData.ListData) {}

        fun onSkipUrl(skipUrl: String) {}

        fun onCurrencySettled(
            success: Boolean,
            settlement: VirtualCurrencySettlementData?,
            error: ErrorData?,
        ) {}

        fun onOrderCreated(data: ProductListData.ListData) {}

        fun onCancel() {}

        fun onError(error: ErrorData) {}

        fun onRefresh() {}

        fun onRetry() {}

        fun onRestore() {}

        fun onPointEvent(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {}

        fun onPurchaseStart() {}

        fun onCloseClicked() {}

        fun onPaySuccess(payResult: PayResultData, data: ProductListData.ListData) {}

        fun onProductExpose(data: ProductListData.ListData) {}

        /**
         * This member receives the error as an Int code, unlike onError and onError4, which
         * receive ErrorData.
         */
        fun onErrorCodeShown(ctx: Activity, error: Int)

        fun onPurchaseResult(success: Boolean, data: ProductListData.ListData) {}

        fun onPurchaseCancelled(data: ProductListData.ListData) {}

        fun onDismissComplete() {}

        fun onWindowDismiss() {}

        fun onWindowShow() {}

        fun onFinish() {}

        fun onActivityCreated(activity: Activity) {}

        fun onActivityStarted(activity: Activity) {}

        fun onActivityResumed(activity: Activity) {}

        fun onActivityPaused(activity: Activity) {}

        fun onActivityDestroyed(activity: Activity) {}

        fun onActivityClosed(activity: Activity) {}

        fun onError4(error: ErrorData) {}

        fun onPayStart() {}

        fun onPayCancel() {}

        fun onPayFailed() {}

        fun onPayFinish() {}

        fun onProductChecked(checked: Boolean, data: ProductListData.ListData) {}

        fun onProductShow(data: ProductListData.ListData) {}

        fun onBuyClick(data: ProductListData.ListData) {}

        fun onRenewClick(data: ProductListData.ListData) {}

        /**
         * The type Int is passed through unchanged from the caller. This interface gives it no
         * meaning.
         */
        fun onVipAgreement(activity: Activity, type: Int) {}

        fun onContactUs(activity: Activity) {}

        fun onPrivacyPolicy(activity: Activity) {}

        fun onFAQ(activity: Activity) {}

        fun onServiceTerms(activity: Activity) {}

        fun onRedeemPageUseRedeemCodeSuccess() {}

        /**
         * This member carries ErrorData, while its success counterpart above takes no arguments.
         */
        fun onRedeemPageUseRedeemCodeFailed(error: ErrorData) {}

        fun onPayStarted(data: ProductListData.ListData) {}

        fun onPaymentClick() {}

        fun onLoginShow(data: ProductListData.ListData) {}

        /**
         * isCancel is the only outcome flag here. onPayResult below receives the full
         * PayResultData instead.
         */
        fun onPayResultCallback(isCancel: Boolean, data: ProductListData.ListData) {}

        fun onPayResult(payResult: PayResultData, data: ProductListData.ListData) {}

        fun onWindowResult() {}

        fun onResultPageFinish(activity: Activity) {}

        fun onWindowCreate() {}

        fun onUserLogin(data: ProductListData.ListData) {}

        fun onFunctionAvailable() {}

        fun onPaySuccessConfirm(data: ProductListData.ListData) {}
    }
}
