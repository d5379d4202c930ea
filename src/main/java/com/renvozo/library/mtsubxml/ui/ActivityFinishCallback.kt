/*
 * Wraps a recharge dialog callback so that dismissing the dialog also finishes the weakly held
 * Activity; every other event is only forwarded to the optional delegate.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import com.renvozo.library.mtsub.bean.ErrorData
import java.lang.ref.WeakReference

/**
 * 支付窗口和Activity绑定生命的回调包装
 * 窗口关闭时，同时关闭Activity
 *
 */
class ActivityFinishCallback(parent: WeakReference<Activity>, private val delegate: MdRechargeDialog.MdRechargeCallback?) : MdRechargeDialog.MdRechargeCallback {

    private val activityRef = parent

    /**
     * The delegate hears the dismiss before finish runs; a collected Activity is skipped.
     */
    override fun onDismiss() {
        delegate?.onDismiss()
        activityRef.get()?.finish()
    }

    override fun onError(errorData: ErrorData) {
        delegate?.onError(errorData)
    }

    override fun onShown() {
        delegate?.onShown()
    }

    override fun onPaySuccess() {
        delegate?.onPaySuccess()
    }
}
