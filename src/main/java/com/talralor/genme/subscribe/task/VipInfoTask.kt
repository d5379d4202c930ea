/*
 * Chain task that runs only when VipDataModel.needsVipInfoRefresh is true and fetches VIP info by
 * group through MTSub. On success, VipDataModel is updated before the chain is told to continue.
 * On error, ErrorData is saved in the request and the chain fails with code 1006.
 */
package com.talralor.genme.subscribe.task

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VipInfoData
import com.talralor.genme.subscribe.SubscribeRequests
import com.talralor.genme.subscribe.model.VipDataModel
import taskchain.TaskCallback
import taskchain.TaskRequest

class VipInfoTask : MTSubBaseTask() {
    override fun handleInternal(request: TaskRequest, callback: TaskCallback) {
        val vipInfoByGroupData = SubscribeRequests.buildVipInfoByGroupRequest()
        MTSub.getVipInfoByGroup(vipInfoByGroupData,
            VipInfoCallback(
                callback = callback,
                task = this,
                request = request
            )
        )
    }

    override fun canHandle(request: TaskRequest): Boolean {
        return VipDataModel.needsVipInfoRefresh()
    }

    /**
     * Carries the task and request so an error can be stored on the very request this task was
     * handed.
     */
    private class VipInfoCallback(
        private val callback: TaskCallback,
        private val task: VipInfoTask,
        private val request: TaskRequest
    ) : MTSub.Callback<VipInfoData> {
        override fun onSuccess2(requestBody: VipInfoData) {
            VipDataModel.updateVipInfo(requestBody)
            callback.onSuccess()
        }

        override fun onError3(error: ErrorData) {
            // The error is saved before onFailure(1006) fires, so failure handling can read it
            // from the request.
            task.putErrorData(request, error)
            // error code of a failed vip info request
            callback.onFailure(1006)
        }
    }
}
