/*
 * Chain task that runs only when VipDataModel.needsContractCheck is true and asks MTSub for the
 * valid contract. Its private callback hands a successful result to VipDataModel.setValidContract
 * before the chain continues. A failure puts ErrorData into the request under KEY_ERROR_DATA and
 * ends with code 1010.
 */
package com.talralor.genme.subscribe.task

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.talralor.genme.subscribe.SubscribeRequests
import com.talralor.genme.subscribe.model.VipDataModel
import taskchain.TaskCallback
import taskchain.TaskRequest

class ValidContractTask : MTSubBaseTask() {
    override fun handleInternal(request: TaskRequest, callback: TaskCallback) {
        val getValidContractData = SubscribeRequests.buildValidContractRequest()
        MTSub.getValidContractRequest(getValidContractData,
            ValidContractCallback(
                callback = callback,
                task = this,
                request = request
            )
        )
    }

    override fun canHandle(request: TaskRequest): Boolean {
        return VipDataModel.needsContractCheck()
    }

    /**
     * Holds the task for access to putErrorData, and holds the original request so the error lands
     * where later chain steps can read it.
     */
    private class ValidContractCallback(
        private val callback: TaskCallback,
        private val task: ValidContractTask,
        private val request: TaskRequest
    ) : MTSub.Callback<GetValidContractData> {
        override fun onSuccess2(requestBody: GetValidContractData) {
            VipDataModel.setValidContract(requestBody)
            callback.onSuccess()
        }

        override fun onError3(error: ErrorData) {
            // Recording comes first, so the request already holds the error when onFailure(1010)
            // reaches the chain.
            task.putErrorData(request, error)
            // error code of a failed valid contract request
            callback.onFailure(1010)
        }
    }
}
