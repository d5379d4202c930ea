/*
 * Sends a read report for the given string through the CalleRix API in a main-scope coroutine and
 * discards the response.
 */
package com.talralor.genme.callerix.viewmodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.lifecycle.BaseViewModel

class CalleRixFailedViewModel : BaseViewModel() {

    fun saveRead(str: String) {
        launchOnMain {
            val api = CalleRixApi.getApi()
            val resp = api.readTask(str);
            // Logging happens only in network mode one.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("readTask =${resp.isSuccess}");
            }
        }
    }
}
