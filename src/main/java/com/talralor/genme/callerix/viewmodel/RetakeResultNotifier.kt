/*
 * Maps a response's success flag onto a single callback call: true on success, otherwise false.
 */
package com.talralor.genme.callerix.viewmodel

import com.talralor.genme.data.resp.BaseJsonResp

// CalleRixResultViewModel：重拍结果通知
internal suspend fun notifyRetakeResult(post: BaseJsonResp<*>, result: (Boolean) -> Unit) {
    if (post.isSuccess) {
        result.invoke(true)
    } else {
        result.invoke(false)
    }
}
