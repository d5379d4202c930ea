package protocol

import android.content.Intent
import com.renvozo.library.account.util.JsonUtil

/** The script that tells the account web page which opened the unbind screen that the phone is unbound. */
object AccountSdkJsFunUnbindPhone {

    @JvmStatic
    fun buildUnbindScript(intent: Intent): String {
        val data = hashMapOf<String, Any>("is_unbind" to true)
        return "javascript:WebviewJsBridge.postMessage({handler: " + intent.getStringExtra("handle_code") +
            ", data:" + JsonUtil.toJson(data) + "});"
    }
}
