/*
 * Dialog button callback that reports the stored progress and product to the optional virtual
 * currency callback. It then animates the fragment's resume-buy layout away in favour of the
 * content layout and dismisses the shared loading dialog.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.LoadingDialogManager

/**
 * 按钮点击时回传进度，隐藏续买布局并关闭加载框
 */
class DialogDismissCallback internal constructor(
    private val virtualCurrencyCallback: VirtualCurrencyCallback?,
    private val progressData: ProgressCheckData,
    private val product: ProductListData.ListData,
    private val fragment: VipSubMDDialogFragment,
) : DialogHelper.ButtonClickCallback {
    override fun onClick() {
        virtualCurrencyCallback?.onProgress(progressData, product)
        // Both views come from requireBinding, so this click expects the fragment's binding to be
        // present.
        DialogAnimator.hideWithAnimation(
            fragment.requireBinding().resumeBuyLayout,
            fragment.requireBinding().contentLayout,
            fragment
        )
        LoadingDialogManager.dismissLoading()
    }
}
