/*
 * Loads the available account history once, when the view model is created, and hands it to the
 * AccountHistoryAdapter exposed as accounts.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.activity.model.SwitchAccountModel
import kotlinx.coroutines.launch

class SwitchAccountViewModel(application: Application) : SceneViewModel(application) {

    val accounts: AccountHistoryAdapter = AccountHistoryAdapter()

    private val model: SwitchAccountModel = SwitchAccountModel(application)

    init {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared. A null
        // result leaves the adapter's list unchanged.
        viewModelScope.launch {
            model.getAvailableHistoryBeanList()?.let {
                accounts.historyList = it
            }
        }
    }
}
