/*
 * The SubCallback for subscribe requests made from a FragmentActivity. showLoading opens a loading
 * dialog themed by serve. A failure notifies the VipSubCallback, closes that dialog, and shows a
 * toast whose text depends on the error kind and whose theme comes from errorConfig. A success
 * string goes to dispatchGidTransfer.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import app.vip.isError20016Group
import app.vip.isError20017

/**
 * @desc:订阅请求和查询的回调
 */
class SubscribeRequestCallback(private val activity: FragmentActivity,
                               private val serve: MTSubWindowConfigForServe,
                               private val callback: VipSubApiHelper.VipSubCallback,
                               private val errorConfig: MTSubWindowConfigForServe) : SubCallback<String> {
    override fun showLoading() {
        LoadingDialogManager.showLoading(activity,
            serve.themePathInt)
    }

    override fun handleFailure(error: ErrorData) {
        // The caller's onError runs before the dialog is dismissed and before the toast appears.
        callback.onError(error)
        LoadingDialogManager.dismissLoading()
        // Pick the message shown to the user from the kind of error
        if (error.isError20016Group()) {
            VipSubToastDialogManager.showLoadingWeak(errorConfig.themePathInt,
                R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed,
                activity)
        } else if (error.isError20017()) {
            VipSubToastDialogManager.showLoadingWeak(errorConfig.themePathInt,
                R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin,
                activity)
        } else {
            // Any error outside the 20016 group and 20017, whatever its cause, gets the network
            // error text.
            VipSubToastDialogManager.showLoadingWeak(errorConfig.themePathInt,
                R.string.mtsub_vip__vip_sub_network_error,
                activity)
        }
    }

    override fun handleSuccess(request: String) {
        // Success does not close the loading dialog here; the response string, serve config,
        // activity and VipSubCallback are all passed to dispatchGidTransfer.
        VipSubApiHelper.instance.dispatchGidTransfer(serve, request, activity, callback)
    }
}
