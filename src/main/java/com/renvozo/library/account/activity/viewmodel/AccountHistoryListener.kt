package com.renvozo.library.account.activity.viewmodel

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

/** What a row of the switch-account list reports: a tap on the account, or its clear button. */
interface AccountHistoryListener {
    fun onItemClick(userBean: AccountSdkUserHistoryBean)

    fun onItemClear(userBean: AccountSdkUserHistoryBean)
}
