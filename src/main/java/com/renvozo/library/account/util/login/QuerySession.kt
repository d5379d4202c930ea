/*
 * Holds the state of an account lookup page, which runs either for login or for binding, and
 * travels between screens as a Serializable Intent extra under one key. queryType picks the string
 * resources for titles, hints and the switch button, and getVerifyFrom returns 4 for login and 5
 * for any other type. areaCode, accountName, accountId and phone start null and are filled in by
 * callers.
 */
package com.renvozo.library.account.util.login

import android.content.Intent
import com.renvozo.library.account.R
import java.io.Serializable

/**
 * 账号查询会话，以[queryType]区分登录时查询还是绑定时查询
 * 0：登录时查询
 * 1：绑定时查询
 */
class QuerySession(val queryType: Int) : Serializable {
    companion object {
        private const val KEY = "query_session"
        const val TYPE_BIND_METHOD = 1
        const val TYPE_LOGIN_METHOD = 0

        @JvmStatic
        fun deSerialize(intent: Intent): QuerySession? {
            // Returns null when the intent has no such extra. An extra of another type throws
            // ClassCastException at the cast.
            return intent.getSerializableExtra(KEY) as QuerySession?
        }
    }

    var queryPageTitle: Int = 0
    private var queryPageHint: Int = 0
    var queryPageBtnTitle: Int = 0
    private var queryPageSwitchBtnTitle: Int = 0


    /**
     * Only type 1 sets these resources; any other type leaves all four at 0.
     */
    init {
        if (queryType == TYPE_BIND_METHOD) {
            queryPageTitle = R.string.accountsdk_query_bind_method
            queryPageHint = R.string.accountsdk_please_input_bind_account_id
            queryPageBtnTitle = R.string.accountsdk_login_submit
            queryPageSwitchBtnTitle = R.string.accountsdk_account_bind_by_name
        }
    }

    /**
     * The getters treat every type other than 0 as binding, while init reacts only to exactly 1.
     * With backToId false the hint asks for an ID, and with true it asks for a name.
     */
    fun getQueryHint(backToId: Boolean): Int {
        if (!backToId){
            if (queryType == TYPE_LOGIN_METHOD) {
                return R.string.accountsdk_please_input_account_id
            } else {
                return R.string.accountsdk_please_input_bind_account_id
            }
        }else{
            if (queryType == TYPE_LOGIN_METHOD) {
                return R.string.accountsdk_please_input_account_name
            } else {
                return R.string.accountsdk_please_input_bind_account_name
            }
        }

    }

    /**
     * The button names the opposite mode to the hint: with backToId true the hint asks for a name
     * and the button offers the query by ID.
     */
    fun getQueryPageSwitchBtnTitle(backToId: Boolean): Int {
        return if (backToId) {
            if (queryType == TYPE_LOGIN_METHOD){
                R.string.accountsdk_account_query_by_id
            }else{
                R.string.accountsdk_account_bind_by_id
            }
        } else {
            if (queryType == TYPE_LOGIN_METHOD){
                R.string.accountsdk_account_query_by_name
            }else{
                R.string.accountsdk_account_bind_by_name
            }
        }
    }

    var areaCode: String? = null

    var accountName: String? = null

    var accountId: String? = null

    var phone: String? = null

    fun serialize(intent: Intent) {
        intent.putExtra(KEY, this)
    }

    fun getVerifyFrom(): Int {
        return if (queryType == TYPE_LOGIN_METHOD) 4 else 5
    }
}
