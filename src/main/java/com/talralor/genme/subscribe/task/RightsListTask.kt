/*
 * Chain task that runs only when VipDataModel.needsRightsRefresh is true and requests the rights
 * list from MTSub. Its private callback stores a successful list in VipDataModel before letting
 * the chain continue. On error it records ErrorData in the request and fails with code 1007.
 */
package com.talralor.genme.subscribe.task

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.RightsListData
import com.talralor.genme.subscribe.SubscribeRequests
import com.talralor.genme.subscribe.model.VipDataModel
import taskchain.TaskCallback
import taskchain.TaskRequest

class RightsListTask : MTSubBaseTask() {
    override fun handleInternal(request: TaskRequest, callback: TaskCallback) {
        val rightsListData = SubscribeRequests.buildRightsListRequest()
        MTSub.getRightsList(rightsListData,
            RightsListCallback(
                callback = callback,
                task = this,
                request = request
            )
        )
    }

    override fun canHandle(request: TaskRequest): Boolean {
        return VipDataModel.needsRightsRefresh()
    }

    /**
     * Keeps the task and the request so that an error can be written into the same request the
     * chain passed in.
     */
    private class RightsListCallback(
        private val callback: TaskCallback,
        private val task: RightsListTask,
        private val request: TaskRequest
    ) : MTSub.Callback<RightsListData> {
        override fun onSuccess2(requestBody: RightsListData) {
            VipDataModel.updateRightsList(requestBody)
            callback.onSuccess()
        }

        override fun onError3(error: ErrorData) {
            // This is written before onFailure, so the error data is already in the request when
            // the failure is reported.
            task.putErrorData(request, error)
            // error code of a failed rights list request
            callback.onFailure(1007)
        }
    }
}
