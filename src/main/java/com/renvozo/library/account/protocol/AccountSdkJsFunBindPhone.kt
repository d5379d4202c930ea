package com.renvozo.library.account.protocol

import android.content.Intent
import com.renvozo.library.account.util.JsonUtil

/**
 * The scripts that hand a bind-phone result back to the account web page that opened the bind
 * screen (its "handle_code" extra names the page's handler).
 */
object AccountSdkJsFunBindPhone {

    /** The phone now bound to the account. */
    @JvmStatic
    fun buildBindPhoneScript(intent: Intent, phoneCC: String?, phoneNum: String?): String {
        val data = hashMapOf<String, Any?>("phone" to phoneNum, "phone_cc" to phoneCC)
        return buildScript(intent, data)
    }

    /** The phone kept as the account's verification phone, and the account it is bound to. */
    @JvmStatic
    fun buildAssocPhoneScript(intent: Intent, phoneCC: String?, phoneNum: String?, assocUid: String?): String {
        val data = hashMapOf<String, Any?>("phone" to phoneNum, "phone_cc" to phoneCC, "assoc_uid" to assocUid)
        return buildScript(intent, data)
    }

    private fun buildScript(intent: Intent, data: Map<String, Any?>): String {
        return "javascript:WebviewJsBridge.postMessage({handler: " + intent.getStringExtra("handle_code") +
            ", data:" + JsonUtil.toJson(data) + "});"
    }
}
