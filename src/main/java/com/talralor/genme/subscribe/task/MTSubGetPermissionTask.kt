/*
 * Chain task that runs on the main coroutine scope and loads permission data online. When data
 * arrives, it updates VipDataModel first and then refetches free-trial data. The chain is told of
 * success whether or not any data came back.
 */
package com.talralor.genme.subscribe.task

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.api.PermissionApi
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import taskchain.TaskCallback
import taskchain.TaskRequest

class MTSubGetPermissionTask : MTSubBaseTask() {
    companion object {}

    override fun handleInternal(request: TaskRequest, callback: TaskCallback) {
        CoroutineScopes.mainScope.launch {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("MTSubGetPermissionTask  handleInternal  loadOnlineData")
            }
            val remoteData = PermissionApi.loadOnlineData()
            // A null response skips both updates, so earlier permission and free-trial data stay
            // as they were.
            if (remoteData != null) {
                VipDataModel.updatePermissions(remoteData)
                VipPermissionFreeTryUseModel.fetchData()
            }
            withContext(Dispatchers.Main) {
                callback.onSuccess()
            }
        }
    }

    /**
     * Accepts every request, so its own check never causes this task to be skipped.
     */
    override fun canHandle(request: TaskRequest): Boolean {
        return true
    }
}
