/*
 * Turns a carrier login token into request parameters, adding the stored gyuid and the operator's
 * statistics name; toRequestParams is the only method.
 */
package app.prefetch

import android.text.TextUtils
import com.renvozo.library.account.open.MobileOperator

class GyAccessToken(
    token: String,
    private val gyUid:String,
    private val mobileOperator: MobileOperator
) :
    BaseAccessToken(token) {
    override fun toRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        val token = accessCode
        // An empty token yields an empty map, and no parameter is sent.
        if (TextUtils.isEmpty(token)) {
            map.clear()
            return map
        }
        map["external_token"] = token
        map["gyuid"] = gyUid
        val platform = MobileOperator.getStaticsOperatorName(mobileOperator)
        map["platform"] = platform
        return map
    }
}
