/*
 * Forwards an MTSub popup configuration result unchanged: errors go to handleFailure and the
 * PopupConfigData to handleSuccess, with no thread dispatch or logging.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PopupConfigData

/**
 * @desc:获取弹框配置的回调
 */
class PopupConfigCallback(private val callback: SubCallback<PopupConfigData>) :
    MTSub.Callback<PopupConfigData> {
    override fun onError3(error: ErrorData) {
        callback.handleFailure(error)
    }

    override fun onSuccess2(requestBody: PopupConfigData) {
        callback.handleSuccess(requestBody)
    }
}
