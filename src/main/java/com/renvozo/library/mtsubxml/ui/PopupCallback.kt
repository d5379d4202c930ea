/*
 * Shows a retention popup for one product once its popup configuration arrives. The fragment's
 * isPaying flag acts as a guard: it is set after the popup is shown and cleared only when the
 * popup is dismissed through the negative button. The positive button hands the same product to
 * checkAgreementAndPay.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.DialogInterface
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.util.FragmentActivityUtil
import com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog

/**
 * 获取弹窗回调
 */
class PopupCallback(
    private val fragment: MDSubDialogFragment,
    private val data: ProductListData.ListData
) : SubCallback<PopupConfigData> {

    override fun handleSuccess(request: PopupConfigData) {
        super.handleSuccess(request)
        // Skips the popup while isPaying is already set, so repeated responses do not stack
        // dialogs over an open popup or payment.
        if (fragment.isPaying) {
            return
        }
        // When the fragment has no activity, nothing is shown and isPaying is left unchanged.
        FragmentActivityUtil.getActivityOrNull(fragment)?.let {
            val popupDialog = RetainPopupStyleDialog(
                activity = it,
                theme = fragment.windowConfig.themePathInt,
                dataList = request.popup_config,
                pointArgs = fragment.windowConfig.pointArgs,
                productData = data,
                callback = null,
                dismissListener = { _, which ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        fragment.isPaying = false
                    }
                },
                positiveButtonClickListener = { _, _ ->
                    fragment.checkAgreementAndPay(data)
                }
            )
            popupDialog.show()
            fragment.isPaying = true
        }
    }
}
