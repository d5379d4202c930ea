/*
 * Exposes the results of three account calls as LiveData: a profile-creation check, profile
 * deletion and feedback submission. Each call runs inside launchOnMain. The delete and feedback
 * calls raise _defUI.showLoading before launching and clear it once the response returns.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.api.HomeApi
import com.talralor.genme.appconfig.AppConfigHelper

class CalleRixSettingViewModel : GeMixBaseViewModel() {

	val createProfileCode = MutableLiveData<Int?>()
	val profileCheckResult = MutableLiveData<Boolean>()
	val feedbackSuccess = MutableLiveData<Boolean>()
	val deleteResult = MutableLiveData<Int>()

	/**
	 * The callback gets response.status only when fromUserCenter is true and that status is
	 * non-null. Otherwise it gets meta.code, and createProfileCode always receives meta.code.
	 */
	fun checkCreateProfile(fromUserCenter: Boolean, block: ((Int?) -> Unit)?) {
		launchOnMain {
			val api = CalleRixApi.getApi()
			val result = api.checkCreateProfile()
			launchOnIO {
				if (fromUserCenter) {
					if (result.response?.status != null) {
						block?.invoke(result.response?.status)
					} else {
						block?.invoke(result.meta?.code)
					}
				} else {
					block?.invoke(result.meta?.code)
				}
			}
			val responseCode = result.meta?.code
			createProfileCode.value = responseCode
		}
	}

	fun doDeleteFiles() {
		_defUI.showLoading.value = true
		launchOnMain {
			val api = HomeApi.api
			val result = api.deleteProfile()
			_defUI.showLoading.value = false
			// Posts -1 when meta or its code is null.
			deleteResult.value = result.meta?.code ?: -1
		}
	}

	fun doFeedback(content: String, email: String) {
		_defUI.showLoading.value = true
		launchOnMain {
			val api = HomeApi.feedBackApi
			val result = api.createFeedBack("0", content, email)
			_defUI.showLoading.value = false
			if (AppConfigHelper.isNetworkModeOne()) {
				Debug.b("doFeedback $result")
			}
			feedbackSuccess.value = result?.data
		}
	}

	companion object

}
