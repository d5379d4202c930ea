package com.talralor.genme.routingcenter

import android.app.Activity
import android.content.Context
import app.service.IntentHandler
import com.renvozo.webview.listener.MTCommandListener.StringCallback

/** Entry points of sharing. */
interface ModuleShareApi {
    fun onWebViewShare(context: Context?, imageUrl: String?, title: String?, content: String?, link: String?, resultCallback: StringCallback)
    fun getCommonShareEmptyCallbackImpl(activity: Activity): IntentHandler
}
