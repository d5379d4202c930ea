/*
 * Serves commands from web page scripts as a Fragment-based MTCommandListener. HTTP requests run
 * synchronously on the calling thread, file downloads are queued, and sharing is handed to the
 * share module resolved through Lotus. Both request methods first resolve the gt header and add
 * Ab-List by editing the caller's headers map in place. They then copy the headers onto a
 * RequestBuilder, optionally add common parameters and sign, and execute with the command's
 * timeout as the connect timeout. A failed request is caught and yields null, and several other
 * callbacks do nothing or return false.
 */
package com.talralor.genme.webview

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.Fragment
import agent.Teemo
import app.download.callback.FileDownloadCallback
import app.http2.HttpClientManager
import app.http2.RequestBuilder
import app.http2.RequestConfig
import app.prefs.GidTokenSettings
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.listener.MTCommandListener
import com.renvozo.webview.listener.MTCommandListener.ResultCallback
import com.renvozo.webview.listener.MTCommandListener.StringCallback
import com.renvozo.webview.mtscript.WebPageOptions
import com.renvozo.webview.mtscript.CommandContext
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.routingcenter.ModuleShareApi
import com.talralor.genme.testab.AbTestingHelper
import com.talralor.genme.utils.UrlParamsUtils
import com.talralor.genme.utils.AppFileUtils
import lotus.Lotus

open class WebMtCommandListener : Fragment(), MTCommandListener {
	companion object {
		private const val TAG = "WebMtCommandListener"
	}

	/**
	 * 处理 Gt 参数
	 * 说明：
	 * - 如果命令携带 gt 参数：
	 *   - gt = true：
	 *     - 如果本地已缓存 gt token，则直接使用本地 token
	 *     - 如果本地无 token，则通过 Teemo 同步获取 gid，并缓存到本地，作为 token 使用
	 *     - 如果获取不到，则从请求头中移除 gt 参数
	 *   - 其他值：从请求头中移除 gt 参数
	 *
	 * @param headers        待处理的请求头
	 */
	private fun handleGtParam(headers: HashMap<String, String>?) {
		// The map is edited in place, so afterwards the caller's headers carry the resolved token
		// or have lost the gt key.
		if (headers == null || !headers.containsKey("gt")) return
		val gt = headers["gt"]
		if (("true" == gt)) {
			val gidTokenFromLocal = GidTokenSettings.gidToken
			// A cached token made only of whitespace counts as missing, whereas a fetched gid only
			// has to be non-empty to be cached and used.
			if (!gidTokenFromLocal.isBlank()) {
				headers["gt"] = gidTokenFromLocal
				return
			}
			val gid = Teemo.fetchGid(true)
			if (gid.isNotEmpty()) {
				GidTokenSettings.gidToken = gid
				headers["gt"] = gid
				return
			}
		}
		headers.remove("gt")
	}

	/**
	 * 添加 Ab-List 参数
	 * 说明：
	 * - 从 AbTestingHelper 获取 ab code list，并放入请求头中，key 为 "Ab-List"
	 *
	 * @param headers        待处理的请求头
	 */
	private fun addAbListParam(headers: HashMap<String, String>?) {
		// With null headers nothing is added; otherwise any Ab-List value the page sent is
		// overwritten.
		headers?.put("Ab-List", AbTestingHelper.getCodeList(BaseApplication.getBaseApplication()))
	}

	override fun buildResponseWithParams(
		context: Context?,
		url: String?,
		bodyParams: HashMap<String?, String?>?,
		headers: HashMap<String, String>?,
		commandContext: CommandContext
	): String? {
		val requestBuilder = RequestBuilder()
		requestBuilder.setUrl(url)
		// 处理 gt 参数
		handleGtParam(headers)
		// Both header steps run before the copy loop below, so their results reach the request.
		addAbListParam(headers)

		// 添加自定义请求头
		headers?.takeIf { it.isNotEmpty() }?.let {
			for ((key, value) in it) {
				requestBuilder.addHeader(key, value)
			}
		}

		// 添加公共参数
		if (commandContext.isWithCommonParams) {
			UrlParamsUtils.decoratePost(requestBuilder)
		}

		// 添加请求体参数
		bodyParams?.takeIf { it.isNotEmpty() }?.let {
			for ((key, value) in it) {
				// A null body value is sent as an empty string rather than dropped.
				requestBuilder.addBodyParam(key, value ?: "")
			}
		}

		if (commandContext.isWithCommonParams) {
			// Signing is the last builder step, after headers, common parameters and body
			// parameters have all been added.
			UrlParamsUtils.signRequestSafely(requestBuilder)
		}

		val requestConfig = RequestConfig()
		requestConfig.connectTimeout = commandContext.timeout

		var responseBody: String? = null
		try {
			// Any exception while executing is caught below, and the method then returns null, the
			// same result as a missing body string.
			responseBody = HttpClientManager.getInstance()
				.executeSyncWithConfig(requestBuilder, requestConfig)
				.bodyString
			if (AppConfigHelper.isNetworkModeOne()) {
				Debug.m(TAG, "onDoHttpPostSyncRequest = $responseBody")
			}
		} catch (e: Exception) {
			Debug.h(TAG, "onDoHttpPostSyncRequest exception", e)
		}
		return responseBody
	}

	override fun buildJsonResponse(
		context: Context?,
		url: String?,
		headers: HashMap<String, String>?,
		commandContext: CommandContext?
	): String? {
		val requestBuilder = RequestBuilder()

		// A null commandContext makes this !! throw a NullPointerException before any request is
		// built.
		if (commandContext!!.isWithCommonParams) {
			// 添加公共参数
			UrlParamsUtils.decorateGet(requestBuilder)
		}

		// 添加自定义请求参数
		val requestParams = commandContext.requestParams
		// The command's own URL and query parameters are used only together. For example, a
		// non-empty URL with an empty parameter map falls back to the url argument and sends no
		// extra query parameters.
		if (!TextUtils.isEmpty(commandContext.url) && requestParams != null && requestParams.size > 0) {
			requestBuilder.setUrl(commandContext.url)

			for ((key, value) in commandContext.requestParams) {
				requestBuilder.addQueryParam(key, value)
			}
		} else {
			requestBuilder.setUrl(url)
		}

		// 处理 gt 参数
		handleGtParam(headers)
		addAbListParam(headers)

		// 添加自定义请求头
		headers?.takeIf { it.isNotEmpty() }?.let {
			for ((key, value) in it) {
				requestBuilder.addHeader(key, value)
			}
		}

		if (commandContext.isWithCommonParams) {
			UrlParamsUtils.signRequestSafely(requestBuilder)
		}


		val requestConfig = RequestConfig()
		requestConfig.connectTimeout = commandContext.timeout

		var json: String? = null
		try {
			json = HttpClientManager.getInstance()
				.executeSyncWithConfig(requestBuilder, requestConfig)
				.bodyString
			if (AppConfigHelper.isNetworkModeOne()) {
				Debug.m(TAG, "onDoHttpGetSyncRequest = $json")
			}
		} catch (e: Exception) {
			Debug.h(TAG, "onDoHttpGetSyncRequest exception", e)
		}
		return json
	}

	override fun downloadFile(
		context: Context?,
		url: String?,
		path: String?,
		resultCallback: ResultCallback
	) {
		// TextUtils.isEmpty is true for null as well as for an empty string, so both report an
		// error without touching the file system.
		if (TextUtils.isEmpty(url)) {
			resultCallback.onError()
			return
		}
		try {
			val file = AppFileUtils.getFileForPath(path)
			// The download starts only if path resolves to a file; otherwise it reports an
			// error.
			if (file != null) {
				val httpRequest = RequestBuilder()
				httpRequest.setUrl(url)
				// enqueue runs the download asynchronously, so this method returns at once. The
				// outcome reaches resultCallback later, with onSuccess coming only from onDone.
				HttpClientManager.getInstance()
					.enqueue(httpRequest, object : FileDownloadCallback(path) {
						override fun onError(httpRequest: RequestBuilder, code: Int, e: Exception) {
							resultCallback.onError()
						}

						override fun onResume(startPos: Long, endPos: Long) {
						}

						override fun onProgress(
							downloadLen: Long,
							totalLen: Long,
							speed: Long
						) {
						}

						override fun onDone(downLen: Long, totalLen: Long, speed: Long) {
							resultCallback.onSuccess()
						}
					})
			} else {
				resultCallback.onError()
			}
		} catch (e: Exception) {
			// Exceptions from resolving the path or from queuing the download are reported as
			// errors too.
			Debug.i("onDownloadFile", e)
			resultCallback.onError()
		}
	}

	override fun isAppInstalled(context: Context?, scheme: String?): Boolean {
		// Always reports the app as not installed, whatever the scheme.
		return false
	}

	override fun logEvent(
		context: Context?,
		eventId: String?,
		map: HashMap<String?, String?>?
	) {
	}


	override fun onWebViewPageStarted(context: Context?, webView: WebView?, url: String?) {
	}


	override fun setLoadingVisible(context: Context?, visible: Boolean) {
	}


	override fun setTitleBarVisible(context: Context?, visible: Boolean) {
	}


	override fun canHandleScheme(context: Context?, schemeCode: String?): Boolean {
		// Always false, so no scheme is claimed here.
		return false
	}

	override fun shareToPlatform(
		context: Context?,
		path: String?,
		content: String?,
		type: Int,
		callback: StringCallback
	) {
		// The share-photo script hands the page's title first and the photo (a link or a file) second.
		onWebViewShare(context, content, path, null, null, callback)
	}

	override fun openAuthPage(
		context: Context?,
		isLogin: Boolean,
		target: String?,
		thirdApp: String?,
		pageOptions: WebPageOptions?
	) {
	}


	override fun onWebViewShare(
		context: Context?,
		content: String?,
		tags: String?,
		imageUrl: String?,
		videoUrl: String?,
		resultCallback: StringCallback
	) {
		// The share module is looked up on every call and receives every argument unchanged,
		// including the callback.
		Lotus.resolve(ModuleShareApi::class.java).onWebViewShare(context, content,
			tags, imageUrl, videoUrl, resultCallback)
	}
}
