/*
 * Handles callbacks from the push SDK's receiver. A clicked push gets its uri merged with its
 * extra and url by Notifier, then opens the activity Notifier builds. An arriving push goes to
 * Notifier.handlePush only once TeemoAgent is initialized. A new token becomes a TeemoAgent global
 * parameter.
 */
package com.talralor.genme.push

import agent.Teemo as TeemoAgent
import android.content.Context
import android.content.Intent
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pushkit.sdk.MeituPush
import com.renvozo.pushkit.sdk.MeituPushReceiver
import com.renvozo.pushkit.sdk.info.PushChannel
import com.renvozo.pushkit.sdk.info.PushInfo

class ActionPushReceiver : MeituPushReceiver() {

    companion object {
        private const val TAG = "getPushReceiver"
    }

    override fun onClickedPush(context: Context?, info: PushInfo?, pushChannel: PushChannel?) {
        Debug.c(TAG, "onClickedPush:$info,pushChannel =$pushChannel")
        // Without a uri or context the click is dropped, and requestMsgClick is never called.
        if (info?.uri == null || context == null) {
            return
        }
        MeituPush.requestMsgClick(info, pushChannel)

        val intent = with(Notifier) {
            // The uri is rewritten in info before createPushIntent runs, so the intent carries the
            // merged uri.
            info.uri = appendParamsToUrl(info.uri, info.extra, info.url)
            createPushIntent(context, info, pushChannel)
        }
        // The receiver's context need not be an activity, and starting an activity from such a
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A failure to start the activity, such as no matching activity, is caught here, so the
        // click ends without navigation.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Debug.t(TAG, e)
            Debug.g(TAG, "ExternalPushReceiver execute error:$info$pushChannel")
        }
    }

    override fun onPush(context: Context?, info: PushInfo?, pushChannel: PushChannel?) {
        Debug.c(TAG, "onPush:$info,pushChannel:$pushChannel")
        // Pushes that arrive before TeemoAgent is initialized are dropped here, not queued.
        if (!TeemoAgent.isInitialized()) {
            Debug.c(TAG, "getPushReceiver onPush Teemo not init")
            return
        }
        Notifier.handlePush(context, info, pushChannel)
    }

    override fun onReceiveToken(context: Context?, token: String?, pushChannel: PushChannel?) {
        Debug.c(TAG, "onReceiveToken:$token")
        if (TeemoAgent.isInitialized()) {
            val params = HashMap<String, String>(2)
            // A null token is sent as an empty string. Before initialization the token is not
            // stored at all.
            params["push_token"] = token ?: ""
            TeemoAgent.putGlobalParams(params)
        }
    }
}
