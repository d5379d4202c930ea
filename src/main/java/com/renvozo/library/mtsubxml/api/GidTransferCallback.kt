/*
 * Adapts a GID right-transfer request to the subscription window. start() and complete() show and
 * dismiss the loading dialog, and handleSuccess does so as well. Each outcome is first reported to
 * the caller's VipSubCallback and then shown as a toast themed by serve.themePathInt.
 * VipSubApiHelper.dispatchGidTransfer creates it for transferGIDRight when the token is not empty.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError20017
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager

class GidTransferCallback(
    private val activity: FragmentActivity,
    private val serve: MTSubWindowConfigForServe,
    private val callback: VipSubApiHelper.VipSubCallback
) : SubCallback<CommonData> {
    override fun start() {
        LoadingDialogManager.showLoading(activity, serve.themePathInt)
    }

    override fun complete() {
        LoadingDialogManager.dismissLoading()
    }

    override fun handleFailure(error: ErrorData) {
        // The caller learns of the error before any toast. The when then shows exactly one
        // message, from the first predicate that matches in this order. An error matching several
        // groups gets the earliest message, and anything unmatched falls back to the network-error
        // text.
        callback.onError(error)
        when {
            error.isError20016Group() -> {
                VipSubToastDialogManager.showLoadingWeak(
                    serve.themePathInt,
                    R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed,
                    activity
                )
            }

            error.isError20017() -> {
                VipSubToastDialogManager.showLoadingWeak(
                    serve.themePathInt,
                    R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin,
                    activity
                )
            }

            error.isError20015OrRetry() -> {
                VipSubToastDialogManager.showLoadingWeak(
                    serve.themePathInt,
                    R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail,
                    activity
                )
            }

            else -> {
                VipSubToastDialogManager.showLoadingWeak(
                    serve.themePathInt,
                    R.string.mtsub_vip__vip_sub_network_error,
                    activity
                )
            }
        }
    }

    override fun handleSuccess(request: CommonData) {
        callback.onSuccess()
        // The refresh hook is optional; with no vipWindowCallback set, only the dismiss and the
        // toast follow.
        serve.vipWindowCallback?.onRefresh()
        // Loading is dismissed here, before the success toast, not only in complete().
        LoadingDialogManager.dismissLoading()
        VipSubToastDialogManager.showLoading(
            serve.themePathInt,
            R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success, activity
        )
    }
}
