/*
 * Base for number pre-fetch implementations. Subclasses supply prepare, fetchNumber and
 * handleResult, store the token through setToken, and may override isTokenAvailable to control
 * what getToken2 returns. Two helpers turn results into string parameter maps and send them as
 * prefetch_number events through AccountAnalytics: one is typed get_token for token fetches and
 * the other get_num for number fetches. Number reports carry a session id held per instance, so
 * reports for consecutive attempts of one pre-fetch can be grouped.
 */
package app.prefetch

import android.content.Context
import analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.open.MobileOperator
import java.util.HashMap
import java.util.UUID

abstract class PrefetchBase<T : BaseAccessToken> {

    companion object

    private var sessionId: String = ""
    private var token: String = ""

    protected fun setToken(token: String) {
        this.token = token
    }

    abstract fun prepare()

    open fun isTokenAvailable(): Boolean {
        return true
    }

    abstract fun fetchNumber(context: Context, callback: LoginCallback<T>, status: String, screenName: ScreenName)

    abstract fun handleResult(context: Context, resultCode: Int)

    fun getToken2(): String {
        // isTokenAvailable returns true unless a subclass overrides it, so by default the stored
        // token is returned as is.
        return if (isTokenAvailable()) token else ""
    }

    open fun onOperatorChanged(operator: MobileOperator) {
        // do nothing
    }

    fun reportTokenStatistics(
        screenType: String,
        screenName: ScreenName,
        isSuccess: Boolean,
        errorCode: Int,
        errorDesc: String?,
        mobileOperator: MobileOperator,
        networkTypeResult: Int
    ) {
        val params: MutableMap<String, String> = HashMap()
        val _op: String = MobileOperator.getStaticsOperatorName(mobileOperator)
        params["carrier_name"] = _op
        params["token_success"] = if (isSuccess) "1" else "0"
        params["error_code"] = errorCode.toString()
        params["network_type"] = networkTypeResult.toString()
        // error_desc is sent only when non-empty; every other key is always present.
        if (errorDesc != null && errorDesc.isNotEmpty()) {
            params["error_desc"] = errorDesc
        }
        params["type"] = "get_token"
        AccountAnalytics.reportEvent("prefetch_number", screenType, screenName, params)
    }


    open fun getExtraInfo(): String = ""

    fun reportNumberStatistics(
        scene: String?,
        screenName: ScreenName?,
        isSuccess: Boolean,
        errorCode: Int,
        errorDesc: String?,
        mobileOperator: MobileOperator,
        prefetchTime: Int,
        networkTypeResult: Int,
        initFrom: Int?
    ) {
        // Attempt 1 starts a new session id and later attempts reuse it. For attempts 1, 2, 3 and
        // then 1 again, the first three share one id and the fourth gets a new one.
        if (prefetchTime == 1) {
            sessionId = UUID.randomUUID().toString()
        }

        // 预取号触发场景：0 初始化，1 网络变化，2 登出，3 预取号过期
        var prefetchScene: String? = null
        // An initFrom that is null or outside 0..3 leaves prefetchScene null, so the
        // prefetch_scene key is left out.
        if (initFrom == 0) {
            prefetchScene = "init"
        } else if (initFrom == 1) {
            prefetchScene = "network"
        } else if (initFrom == 2) {
            prefetchScene = "logout"
        } else if (initFrom == 3) {
            prefetchScene = "expire"
        }

        val params: MutableMap<String, String> = HashMap()
        val op: String = MobileOperator.getStaticsOperatorName(mobileOperator)
        params["carrier_name"] = op
        params["prefetch_time"] = prefetchTime.toString()
        params["is_success"] = if (isSuccess) "1" else "0"
        params["error_code"] = errorCode.toString()
        params["network_type"] = networkTypeResult.toString()
        params["type"] = "get_num"
        params["prefetch_session_id"] = sessionId
        if (errorDesc != null && errorDesc.isNotEmpty()) {
            params["error_desc"] = errorDesc
        }

        if (prefetchScene != null && prefetchScene.isNotEmpty()) {
            params["prefetch_scene"] = prefetchScene
        }
        AccountAnalytics.reportEvent("prefetch_number", scene, screenName, params)
    }

}
