/*
 * Handles the subscription window's events and VIP status query results in one object. Each event
 * is logged only when AppConfigHelper.isNetworkModeOne() is true. Agreement, privacy, terms,
 * contact and banner clicks open pages through WebViewActivity or CommonSchemeManager. Product
 * pick, restore, redeem success, a successful payment and error code "30010" call
 * MTSubHelper.queryMTSubInfo with this object as the callback. onJoinVipSuccess then closes the
 * result page once and calls the onVipJoined hook. Window show and dismiss post a
 * VipSubDialogEvent of true and then false on the default EventBus, and the open hooks let
 * subclasses react.
 */
package subscribe.dialog

import android.app.Activity
import android.net.Uri
import androidx.activity.ComponentActivity
import app.event.VipSubDialogEvent
import org.greenrobot.eventbus.EventBus
import app.res.ResourceUtils
import app.scheme.CommonSchemeManager
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.MTSubXml.PayWindowCallback
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.context.MTContext
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.R
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.webview.WebViewActivity
import com.talralor.genme.webview.WebViewSession

/**
 * @描述：SubscribeDialog 回调实现类
 */
open class SubscribeDialogCallback constructor(
    private val hostActivity: Activity?,
    var queryFrom: Int = 0,
    private val autoFinish: Boolean = false,
) : PayWindowCallback, SubQueryCallback {

    /**
     * Used as the tag of every Debug.c call and as the prefix of the Debug.b messages.
     */
    private val logTag = "MTSubHelper"

    /**
     * Makes onJoinVipSuccess act only once per instance; nothing in this class resets it, but it
     * is public, so a caller can clear it.
     */
    var vipJoinHandled = false

    /**
     * Delegates to the SubQueryCallback default, which only logs the error.
     */
    override fun onError(error: ErrorData) = super<SubQueryCallback>.onError(error)

    override fun onErrorCodeShown(ctx: Activity, error: Int) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onErrorCodeShown, error -> $error")
        }
    }

    /**
     * 页面完成
     */
    private fun resultPageFinish(activity: Activity? = null) {

        // With autoFinish true this method closes nothing.
        if(autoFinish == false) {
            var currentActivity = activity
            // With no activity passed in, as from onJoinVipSuccess, it falls back to
            // MTContext.getManager().
            if (currentActivity == null) {
                currentActivity = MTContext.getManager()
            }
            // A WebViewActivity is only logged and left open; any other non-null activity is
            // finished.
            if (currentActivity is WebViewActivity) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("$logTag currentActivity=${WebViewActivity}")
                }
            } else if (currentActivity != null) {
                currentActivity.finish()
            }
        }
    }

    /**
     * 协议跳转
     *
     * @param activity 当前 Activity 对象
     */
    override fun onVipAgreement(activity: Activity, type: Int) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onVipAgreement")
        }

        // A fixed agreement page that opens inside the app's web view, with a localized title.
        val url = "https://vip.example/agreements/membership.html?lang=zh"
        WebViewActivity.start(
            activity, url,
            WebViewSession(ResourceUtils.getString2(R.string.vip_half_dialog_vip_agreement_h5_title))
        )
    }

    /**
     * 点击联系客服
     *
     * @param activity 当前 Activity 对象
     */
    override fun onContactUs(activity: Activity) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onContactUs")
        }

        // Activities that are not a ComponentActivity are passed to executeScheme as null.
        CommonSchemeManager.executeScheme(
            activity as? ComponentActivity,
            null,
            Uri.parse("gemix://feedback"))
    }

    /**
     * 账号登录后回调
     *
     * @param data 产品相关数据
     */
    override fun onProductPicked(data: ProductListData.ListData) {
        // Despite the doc's login wording, this runs on a product pick and ends in a fresh status
        // query.
        super.onProductPicked(data)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onAccountLogin, data -> $data")
        }

        MTSubHelper.queryMTSubInfo(true, queryFrom, this@SubscribeDialogCallback)
    }

    /**
     * 恢复购买成功
     */
    override fun onRestore() {
        super.onRestore()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onResumeBuySuccess")
        }

        // It re-queries after a restore, so a restored subscription reaches onJoinVipSuccess
        // through the same path as a purchase.
        MTSubHelper.queryMTSubInfo(true, queryFrom, this)
    }

    /**
     * 点击跳转隐私条款
     *
     * @param activity 当前 Activity 对象
     */
    override fun onPrivacyPolicy(activity: Activity) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onPrivacyPolicy")
        }

        CommonSchemeManager.executeScheme(
            activity as? ComponentActivity,
            null,
            Uri.parse("gemix://privacy"))
    }


    /**
     * 点击跳转常见问题
     *
     * @param activity 当前 Activity 对象
     */
    override fun onFAQ(activity: Activity) {
        // Only the superclass default runs here, followed by a log; no navigation happens in this
        // class.
        super.onFAQ(activity)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onFAQ")
        }
    }


    /**
     * 兑换码兑换成功
     */
    override fun onRedeemPageUseRedeemCodeSuccess() {
        super.onRedeemPageUseRedeemCodeSuccess()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onRedeemPageUseRedeemCodeSuccess")
        }

        // It re-queries after a redeem success, the same as after a payment succeeds.
        MTSubHelper.queryMTSubInfo(true, queryFrom, this@SubscribeDialogCallback)
    }

    /**
     * 兑换码兑换失败
     */
    override fun onRedeemPageUseRedeemCodeFailed(error: ErrorData) {
        // A failed redeem is only logged; no query follows.
        super.onRedeemPageUseRedeemCodeFailed(error)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onRedeemPageUseRedeemCodeFailed, error -> $error")
        }
    }

    /**
     * 点击条款跳转
     *
     * @param activity 平台页面所在的 Activity 对象
     */
    override fun onServiceTerms(activity: Activity) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "toServiceTerms")
        }

        CommonSchemeManager.executeScheme(
            activity as? ComponentActivity,
            null,
            Uri.parse("gemix://terms"))
    }

    /**
     * 点击支付按钮
     *
     * @param data 产品信息
     */
    override fun onPayStarted(data: ProductListData.ListData) {
        // Pay start, payment click, login prompt and churn click are only logged after the
        // superclass default.
        super.onPayStarted(data)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubPagePayClk, data -> $data")
        }
    }

    /**
     * 点击支付方式
     */
    override fun onPaymentClick() {
        super.onPaymentClick()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubPaymentClk")
        }
    }

    /**
     * 登录提示已展示
     *
     * @param data 产品信息
     */
    override fun onLoginShow(data: ProductListData.ListData) {
        super.onLoginShow(data)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubLoginImp, data -> $data")
        }
    }

    /**
     * 订阅挽留点击回调
     *
     * @param isCancel 是否是取消结果
     * @param data 产品信息
     */
    override fun onPayResultCallback(isCancel: Boolean, data: ProductListData.ListData) {
        super.onPayResultCallback(isCancel, data)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubChurnClk, isCancel -> $isCancel, data -> $data")
        }
    }

    /**
     * 订阅产品支付回调
     *
     * @param payResult 支付信息
     * @param data 产品信息
     */
    override fun onPayResult(payResult: PayResultData, data: ProductListData.ListData) {
        super.onPayResult(payResult, data)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onPayResult, payResult -> $payResult,errorData" +
                    " -> ${payResult.errorData}, data -> $data")
        }

        // On success it re-queries and returns, so the error code check below runs only for
        // failures.
        if (payResult.isSucceed) {
            MTSubHelper.queryMTSubInfo(true, queryFrom, this@SubscribeDialogCallback)
            return
        }

        // Among the failures, only error code "30010" triggers the same re-query; other codes and
        // a null errorData end here.
        when(payResult.errorData?.error_code) {
            "30010" -> MTSubHelper.queryMTSubInfo(true, queryFrom, this@SubscribeDialogCallback)
        }
    }


    /**
     * 订阅页面已展示
     */
    override fun onWindowShow() {
        super.onWindowShow()
        // Posts true on show, which pairs with the false event posted in onWindowDismiss for the
        // same queryFrom.
        EventBus.getDefault().post(
            VipSubDialogEvent(
                queryFrom,
                true
            )
        )

        // This query passes neither queryFrom nor a callback; its first argument is true only
        // while VipDataModel.isVip() is false.
        MTSubHelper.queryMTSubInfo(!VipDataModel.isVip())
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubPageImp")
        }
    }

    /**
     * 支付方式已展示
     */
    override fun onWindowResult() {
        super.onWindowResult()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onSubPaymentImp")
        }
    }

    /**
     * 结果页回调，关闭当前页面
     *
     * @param activity 当前 Activity 对象
     */
    override fun onResultPageFinish(activity: Activity) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("$logTag queryFrom=$queryFrom")
        }

        // The given activity is closed unless autoFinish is set or it is a WebViewActivity.
        resultPageFinish(activity)
    }


    /**
     * 点击 Banner 广告位
     *
     * @param skipUrl 点击跳转的链接.
     */
    override fun onSkipUrl(skipUrl: String) {
        super.onSkipUrl(skipUrl)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onBannerItemClick, skipUrl -> $skipUrl")
        }

        // It prefers the activity given at construction and falls back to MTContext.getManager()
        // only when that is null.
        var activity = hostActivity
        if(activity == null) {
            activity = MTContext.getManager()
        }

        // Whatever scheme skipUrl carries is passed to CommonSchemeManager as a parsed Uri.
        CommonSchemeManager.executeScheme(
            activity as? ComponentActivity,
            null,
            Uri.parse(skipUrl))
    }

    /**
     * 弹窗已关闭
     */
    override fun onWindowDismiss() {
        super.onWindowDismiss()
        EventBus.getDefault().post(
            VipSubDialogEvent(
                queryFrom,
                false
            )
        )

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onDialogDestroy")
        }

        // The subclass hook runs after the dismiss event has already been posted.
        onAfterDialogDestroy(queryFrom)
    }

    /**
     * Empty hook; it receives the queryFrom value current at dismiss time.
     */
    open fun onAfterDialogDestroy(from: Int) {}


    /** Subclass hooks for a product click (with its join type) and for the go-to-VIP action. */
    open fun onProductClicked(joinType: Int) {}
    /**
     * Empty hook with no caller in this class.
     */
    open fun onClickGotoVip() {}

    /**
     * Called once, after the result page is finished, with queryFrom.
     */
    open fun onVipJoined(from: Int) {
    }

    override fun onJoinVipSuccess(type: Int) {
        // When the user is not yet VIP it returns without setting the flag, so a later call can
        // still act.
        if (VipDataModel.isVip() == false) {
            return
        }

        if(vipJoinHandled) {
            return
        }

        // The flag is set before any finishing, so repeated or re-entrant results cannot close
        // pages or call the hook twice.
        vipJoinHandled = true

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logTag, "onJoinVipSuccess")
        }

        // The call passes no activity, so the fallback activity is used, and nothing closes when
        // autoFinish is true.
        resultPageFinish()
        onVipJoined(queryFrom)
    }


}
