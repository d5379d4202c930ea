/*
 * Reports an image's mark status for a task to the server. If the call fails in network mode one,
 * it shows a toast with the server message.
 */
package com.talralor.genme.callerix.viewmodel

import app.toast.ToastHelper
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.data.resp.BaseJsonResp

// CalleRixResultViewModel：标记图片状态任务
internal suspend fun CalleRixResultViewModel.markImageStatusTask(taskId: String, index: String, status: Int) {
    val api = CalleRixApi.getApi()
    val result: BaseJsonResp<BaseBean> = api.markTask(taskId, index, status)
    if (!result.isSuccess) {//失败
        if (AppConfigHelper.isNetworkModeOne()) {
            launchOnIO {
                // Status 1 is labeled as save, and any other value is labeled as delete.
                val action = (if (status == 1) "保存" else "删除")
                ToastHelper.showShort("标记图片失败：${action}, ${result.meta?.msg}")
            }
        }
    }
}
