/*
 * Base view model that holds the screen's SceneType, which defaults to FULL_SCREEN, and routes
 * errors and messages by it: FULL_SCREEN goes to the activity's showMessage, other scenes go to
 * showToast2.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.common.enums.SceneType

open class SceneViewModel(application: Application) :
    AndroidViewModel(application) {

    var scene = SceneType.FULL_SCREEN

    /**
     * A null or empty message is never ignorable. Otherwise only codes 10114 and 24001 are, e.g.
     * (10114, "x") returns true and (10114, null) returns false.
     */
    fun isIgnorableError(code: Int, msg: String?): Boolean {
        if (msg.isNullOrEmpty()) {
            return false
        }
        if (code == 10114) {
            return true
        }
        return code == 24001
    }

    fun showMetaError(activity: BaseAccountSdkActivity, metaEntity: AccountApiResult.MetaBean?) {
        showError(activity, metaEntity?.msg)
    }

    fun showError(activity: BaseAccountSdkActivity, errorMsg: String?) {
        // A null message falls back to the generic login request error string.
        val realErrorMsg = errorMsg ?: activity.getString(R.string.accountsdk_login_request_error)
        if (scene == SceneType.FULL_SCREEN) {
            activity.showMessage(realErrorMsg)
        } else {
            activity.showToast2(realErrorMsg)
        }
    }

    fun showMessage(baseActivity: BaseAccountSdkActivity, content: String) {
        // This checks for HALF_SCREEN, whereas showError checks for FULL_SCREEN. Any other scene
        // therefore gets showMessage here but showToast2 there.
        if (SceneType.HALF_SCREEN == scene) {
            baseActivity.showToast2(content)
        } else {
            baseActivity.showMessage(content)
        }
    }
}
