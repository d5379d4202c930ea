/*
 * Dialog button callback that reports a successful payment for the stored product and forwards
 * progress when there is any. It then hides the resume-buy layout with an animation and dismisses
 * the loading dialog.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.LoadingDialogManager

/**
 * 按钮点击时回传支付结果与进度，隐藏续买布局并关闭加载框
 */
class PaymentFinishCallback internal constructor(
    private val product: ProductListData.ListData,
    private val fragment: VipSubMDDialogFragment,
    private val payWindowCallback: MTSubXml.PayWindowCallback?,
    private val virtualCurrencyCallback: VirtualCurrencyCallback?,
    private val progressData: ProgressCheckData?
) : DialogHelper.ButtonClickCallback {

    override fun onClick() {
        // The result is built with true and false, the same values on every click.
        payWindowCallback?.onPaySuccess(PayResultData(true, false), product)
        // Progress is forwarded only when both progressData and virtualCurrencyCallback are
        // non-null.
        progressData?.let { virtualCurrencyCallback?.onProgress(it, product) }
        // Unlike DialogDismissCallback, a null binding or resume-buy layout skips the animation
        // here.
        fragment.binding?.resumeBuyLayout?.let {
            DialogAnimator.hideWithAnimation(it, fragment.requireBinding().contentLayout, fragment)
        }
        LoadingDialogManager.dismissLoading()
    }
}
