package com.talralor.genme.routingcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import app.service.IntentHandler
import app.share.ShareData
import app.share.ShareHelper
import com.renvozo.library.lotus.base.LotusProxy
import com.renvozo.webview.listener.MTCommandListener.StringCallback

@Keep
@LotusProxy("MODULE_SHARE")
class ShareApiImpl : ModuleShareApi {
    /** Shares the page's title, description and link with a local image, or a remote image's link, through the system chooser (the order of the page's sharePageInfo call). */
    override fun onWebViewShare(context: Context?, imageUrl: String?, title: String?, content: String?, link: String?, resultCallback: StringCallback) {
        val remote = imageUrl?.startsWith("http") == true
        val page = ShareData(
            title = title.orEmpty(),
            content = content.orEmpty(),
            url = link ?: imageUrl?.takeIf { remote }.orEmpty(),
            sharePicPath = imageUrl?.takeUnless { remote }.orEmpty()
        )
        ShareHelper.shareContent(context as? Activity, page)
        resultCallback.onResult("system")
    }

    /** Sharing needs no result from the activity's new intents. */
    override fun getCommonShareEmptyCallbackImpl(activity: Activity): IntentHandler = object : IntentHandler {
        override fun handleIntent(intent: Intent) {}
    }
}
