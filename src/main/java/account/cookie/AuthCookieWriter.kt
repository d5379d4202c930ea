/*
 * Writes three cookies for the host in an auth result, each through its own
 * CommonCookieManager.setCookie call. The access-token cookie and the account client-id cookie are
 * always written. The client_id cookie is written only when the auth result has one. All three use
 * tokenExpire as their expires value.
 */
package account.cookie

import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.webview.core.CommonCookieManager

/**
 * 写入Cookie操作
 * @param tokenExpire         用户token过期时间
 * @param accessToken     用户token
 * @param authBean        授权结果数据
 */
class AuthCookieWriter(
    /**
     * 用户token过期时间
     */
    private val tokenExpire: String?,
    /**
     * 用户token
     */
    private val accessToken: String?,
    /**
     * 授权结果以及Cookie信息
     */
    private val authBean: AccountAuthBean.AuthBean
) {
    /** cookie：__mt_client_id__*/
    private fun clientIdCookie(): String? {
        // Returns null when client_id is null or empty, and writeCookies then skips this cookie.
        if (!authBean.client_id.isNullOrEmpty()) {
            return "__mt_client_id__=${authBean.client_id}; expires=$tokenExpire"
        }
        return null
    }

    /**
     * cookie：__mt_account_client_id__
     */
    private fun accountClientIdCookie(): String {
        // The value comes from AccountSdkFacade, not from authBean, so this cookie is written even
        // when the auth result has no client_id.
        return "__mt_account_client_id__=${AccountSdkFacade.getClientId()}; expires=$tokenExpire"
    }

    /** cookie：__mt_access_token__*/
    private fun accessTokenCookie(): String {
        return "__mt_access_token__=${accessToken}; expires=${tokenExpire}"
    }

    /**
     * 进行写入Cookie操作（cookie过期时间为token过期时间）
     */
    fun writeCookies(commonCookieManager: CommonCookieManager) {
        // Writes run in this order: access token, then the optional client_id, then the account
        // client id, all to authBean.host.
        commonCookieManager.setCookie(authBean.host, accessTokenCookie())
        clientIdCookie()?.let {
            commonCookieManager.setCookie(authBean.host, it)
        }
        commonCookieManager.setCookie(authBean.host, accountClientIdCookie())
        // The log message is built only when the debug level is not NONE.
        if(AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE){
            AccountSdkLog.debug("Write Cookie !Host=${authBean.host}")
        }
    }

    override fun toString(): String {
        return "{tokenExpire:$tokenExpire,webToken:$accessToken,$authBean}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthCookieWriter) return false
        return tokenExpire == other.tokenExpire &&
            accessToken == other.accessToken &&
            authBean == other.authBean
    }

    override fun hashCode(): Int {
        // A null string counts as 0. When both strings are null the hash equals
        // authBean.hashCode(), because 0*31 stays 0 through both steps.
        var result = tokenExpire?.hashCode() ?: 0
        result = result * 31 + (accessToken?.hashCode() ?: 0)
        result = result * 31 + authBean.hashCode()
        return result
    }
}
