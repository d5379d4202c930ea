/*
 * Loads the tool list from the cache first. The JSON saved in AppConfigStore.toolsCacheData is
 * parsed and shown. When the network is enabled, a successful remote response replaces it and is
 * written back to that cache. loadFailed is set when neither source yields a response or the
 * chosen response has an empty list.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.HomeToolsBean
import com.talralor.genme.callerix.bean.HomeToolsBeanResponse
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.GsonManager
import app.prefs.AppConfigStore

class CalleRixToolsViewModel : GeMixBaseViewModel() {
	val toolsList = MutableLiveData<List<HomeToolsBean>>() //工具列表数据
	val cachedTools = MutableLiveData<List<HomeToolsBean>>()
	val loading = MutableLiveData<Boolean>()
	val loadFailed = MutableLiveData<Boolean>()

	/**
	 * A null or empty list leaves toolsList as it was, so earlier data stays visible.
	 */
	private fun applyToolsResponse(response: HomeToolsBeanResponse) {
		val list = response.list
		if (!list.isNullOrEmpty()) {
			toolsList.value = list
		}
	}

	private fun markLoadFailed() {
		loading.value = false
		loadFailed.value = true
	}

	fun loadData(netEnable: Boolean) {
		launchOnMain {
			loading.value = true
			loadFailed.value = false

			var cachedTools: HomeToolsBeanResponse? = null
			val cacheData = AppConfigStore.toolsCacheData
			if (cacheData.isNotEmpty()) {
				// A parse failure is swallowed, leaving cachedTools null.
				runCatching { GsonManager.getGson().fromJson(cacheData, HomeToolsBeanResponse::class.java) }
					.onSuccess {
						cachedTools = it
						applyToolsResponse(it)
					}
			} else if (!netEnable) {
				markLoadFailed()
			}

			// The cached response stays the fallback unless the remote call succeeds with a
			// non-null response.
			var resolvedTools = cachedTools
			if (netEnable) {
				val remoteResult = CalleRixApi.getApi().getToolFunc()
				if (remoteResult.isSuccess) {
					val response = remoteResult.response
					if (response != null) {
						resolvedTools = response
						applyToolsResponse(response)
						AppConfigStore.toolsCacheData = GsonManager.getGson().toJson(response)
					}
				}
			}

			if (resolvedTools == null) {
				markLoadFailed()
			} else if (resolvedTools.list?.isEmpty() == true) {
				if (AppConfigHelper.isNetworkModeOne()) {
					Debug.b("toolsData-> homeToolsBeanResponse 无效")
				}
				markLoadFailed()
			} else {
				if (AppConfigHelper.isNetworkModeOne()) {
					Debug.b("toolsData-> homeToolsBeanResponse 有效${resolvedTools.list?.size}")
				}
			}
		}
	}

	companion object
}
