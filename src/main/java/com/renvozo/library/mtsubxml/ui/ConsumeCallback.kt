/*
 * Handles the result of a consume request for MDSubDialogFragment. Both paths dismiss the loading
 * dialog first. An error is shown as a toast through the fragment, while a successful result
 * notifies vipWindowCallback's onRestore and animates the background and dialog card away.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ConsumeData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.widget.MTSubToast

/**
 * @property suppressToast 为 true 时不弹出购买成功的提示
 */
class ConsumeCallback(private val suppressToast: Boolean, private val fragment: MDSubDialogFragment) :
    MTSub.Callback<ConsumeData> {
    override fun onError3(error: ErrorData) {
        LoadingDialogManager.dismissLoading()
        fragment.showMessageToast(error.message)
    }

    override fun onSuccess2(requestBody: ConsumeData) {
        LoadingDialogManager.dismissLoading()
        // When the result flag is false, only the loading dialog is dismissed: there is no toast,
        // no callback and the dialog stays open.
        if (requestBody.result) {
            if (!suppressToast) {
                MTSubToast.show("购买成功")
            }
            fragment.windowConfig.vipWindowCallback?.onRestore()
            DialogAnimator.hideWithAnimation(
                fragment.binding!!.mtsubVipVSubBackground,
                fragment.binding!!.mtsubVipClVipSubDialogCard,
                fragment
            )

        }
    }

}
