/*
 * Adapts a payment window's callbacks to a hosting Activity that is held only weakly. Most events
 * run the interface's default body through super, then pass the same arguments to the optional
 * delegate, so a null delegate leaves only the default bodies. Two events differ: onRetry also
 * finishes the Activity, and onWindowDismiss is reported as a retry without finishing it.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXml
import java.lang.ref.WeakReference

/**
 * 支付窗口回调包装，转发给 delegate
 * onRetry 时同时关闭Activity
 */
class ActivityBoundSubXmlCallback(
    parent: WeakReference<Activity>,
    private val delegate: MTSubXml.PayWindowCallback?
) : MTSubXml.PayWindowCallback {

    /**
     * Weak, so this callback does not keep the Activity alive; once it is collected, get() returns
     * null and finishing is skipped.
     */
    private val activityRef = parent

    override fun onCancel() {
        super.onCancel()
        delegate?.onCancel()
    }

    /**
     * Finish runs last, after the default body and the delegate have handled the retry.
     */
    override fun onRetry() {
        super.onRetry()
        delegate?.onRetry()
        // 同时关闭Activity
        activityRef.get()?.finish()
    }

    override fun onError4(error: ErrorData) {
        super.onError4(error)
        delegate?.onError4(error)
    }

    /**
     * Only the delegate receives this event; no default body is called here.
     */
    override fun onErrorCodeShown(activity: Activity, errorCode: Int) {
        delegate?.onErrorCodeShown(activity, errorCode)
    }

    override fun onPointEvent(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
        super.onPointEvent(activity, pointArgs)
        delegate?.onPointEvent(activity, pointArgs)
    }

    override fun onPaySuccess(payResult: PayResultData, data: ProductListData.ListData) {
        super.onPaySuccess(payResult, data)
        delegate?.onPaySuccess(payResult, data)
    }

    override fun onWindowShow() {
        super.onWindowShow()
        delegate?.onWindowShow()
    }

    /**
     * Calls super.onRetry and delegate.onRetry directly; routing through this.onRetry would also
     * finish the Activity when the window closes.
     */
    override fun onWindowDismiss() {
        // 以 onRetry 转发，但不关闭Activity
        super.onRetry()
        delegate?.onRetry()
    }

    /**
     * Like onErrorCodeShown and onActivityResumed, this skips the default body and only forwards.
     */
    override fun onActivityPaused(activity: Activity) {
        delegate?.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        delegate?.onActivityResumed(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        delegate?.onActivityDestroyed(activity)
    }

    override fun onPayStart() {
        super.onPayStart()
        delegate?.onPayStart()
    }

    override fun onPayCancel() {
        super.onPayCancel()
        delegate?.onPayCancel()
    }

    override fun onPayFailed() {
        super.onPayFailed()
        delegate?.onPayFailed()
    }

    override fun onPayFinish() {
        super.onPayFinish()
        delegate?.onPayFinish()
    }

    override fun onProductChecked(checked: Boolean, data: ProductListData.ListData) {
        super.onProductChecked(checked, data)
        delegate?.onProductChecked(checked, data)
    }

    override fun onSkipUrl(skipUrl: String) {
        super.onSkipUrl(skipUrl)
        delegate?.onSkipUrl(skipUrl)
    }

    override fun onProductClick(data: ProductListData.ListData) {
        super.onProductClick(data)
        delegate?.onProductClick(data)
    }

    override fun onBuyClick(data: ProductListData.ListData) {
        super.onBuyClick(data)
        delegate?.onBuyClick(data)
    }

    override fun onRenewClick(data: ProductListData.ListData) {
        super.onRenewClick(data)
        delegate?.onRenewClick(data)
    }
}
