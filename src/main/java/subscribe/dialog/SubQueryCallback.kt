/*
 * Callback for VIP status queries: implementers must handle a join success with its type, while
 * errors get a default log only when AppConfigHelper.isNetworkModeOne() is true.
 */
package subscribe.dialog

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * VIP状态查询结果回调接口定义.
 */
interface SubQueryCallback {
    fun onJoinVipSuccess(type: Int)

    fun onError(error: ErrorData) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("MTSubHelper", "SubQueryCallback.onError: $error")
        }
    }
}
