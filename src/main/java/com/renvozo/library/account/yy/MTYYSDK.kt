/*
 * Wraps the Magnet SDK for YY account login. Settings are read once from manifest meta-data into
 * sdkBuilder, and Magnet.init receives that builder before each login, authorize or sync call.
 * login checks the network, then reuses the stored open access token or fetches one from the
 * account server. When no user is logged in, it authorizes instead. A validation failure goes to
 * the caller's listener, or, when there is none, to EventCenter as an ErrorEvent. The initialized
 * flag and sdkBuilder are shared companion state; logout reaches Magnet only after initMagnet has
 * run.
 */
package com.renvozo.library.account.yy

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.download.callback.StringDownloadCallback
import com.renvozo.library.account.api.YyBindApi
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.application.BaseApplication
import network.NetworkUtils as NetUtils
import com.unionyy.mobile.magnet.core.init.MagnetOption
import com.unionyy.mobile.magnet.core.login.AuthCallback
import com.unionyy.mobile.magnet.southpole.Magnet
import event.EventCenter
import app.http2.RequestBuilder
import login.InitJob
import network.AccountRequestHelper
import org.json.JSONObject

class MTYYSDK {
    companion object {
        /**
         * Set before the manifest is read, so configuration is built only on the first initMagnet
         * call.
         */
        private var initialized = false
        /**
         * Configuration block handed to Magnet.init; it stays empty until init replaces it.
         */
        private var sdkBuilder: MagnetOption.() -> Unit = { }

        private fun initMagnet() {
            if (!initialized) {
                initialized = true
                if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                    AccountSdkLog.info("YY SDK init ...")
                }
                // YY credentials and project settings are read from the manifest meta-data
                BaseApplication.getApplication().let { app ->
                    val applicationInfo: ApplicationInfo =
                        app.packageManager.getApplicationInfo(
                            app.packageName,
                            PackageManager.GET_META_DATA
                        )
                    // Missing keys become empty strings rather than null.
                    val appId: String = applicationInfo.metaData.getString("YY_UDB_APPID") ?: ""
                    val appKey: String = applicationInfo.metaData.getString("YY_UDB_APPKEY") ?: ""
                    // The project name comes from MEIPAI_YY_SOURCE, and the app key is read as an
                    // int and turned into text, so an absent key yields "0".
                    init(
                        BaseApplication.getApplication(),
                        UdbCredentials(appId, appKey),
                        MtProjectConfig(
                            applicationInfo.metaData.getString("MEIPAI_YY_SOURCE") ?: "",
                            applicationInfo.metaData.getInt("MEIPAI_YY_APP_KEY").toString()
                        )
                    )
                }
            }
            // This runs on every call, not only the first, so Magnet.init receives sdkBuilder each
            // time initMagnet is used.
            Magnet.init(sdkBuilder)
        }

        private fun loginInternal(
            uid: String,
            accessToken: String,
            listener: YyLoginErrorListener?
        ) {
            // uid is checked before accessToken, so an empty uid is reported first. The listener
            // takes the error if there is one; otherwise an ErrorEvent is posted.
            if (TextUtils.isEmpty(uid)) {
                listener?.onError(Exception("openId is invalid "))?:kotlin.run {
                    val event = ErrorEvent(ErrorEvent.ERR_WHAT_SDK_ERROR)
                    event.setMessage("openId is invalid ")
                    EventCenter.getInstance().post(event)
                }
                return
            }
            if (TextUtils.isEmpty(accessToken)) {
                listener?.onError(Exception("accessToken is invalid "))?:kotlin.run {
                    val event = ErrorEvent(ErrorEvent.ERR_WHAT_SDK_ERROR)
                    event.setMessage("accessToken is invalid ")
                    EventCenter.getInstance().post(event)
                }
                return
            }
            // Magnet is configured only after both checks pass, so invalid input never initializes
            // it.
            initMagnet()
            Magnet.login(
                uid,
                accessToken,
                object : AuthCallback {

                })
        }

        @JvmStatic
        fun authorize(listener: YyAuthorizeListener?) {
            // Magnet receives sdkBuilder before authorizedLogin is called.
            initMagnet()
            if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                AccountSdkLog.info("YY SDK authorize ...")
            }
            Magnet.authorizedLogin(object : AuthCallback {

            })
        }

        /**
         * Asks the account server for an open access token. The current access token, if any, goes
         * in a header, and the client secret joins the common params. The outcome reaches
         * getTokenListener from the HTTP callback.
         */
        fun fetchAccessToken(getTokenListener: InitJob) {
            var request = RequestBuilder()
            var token = AccountSdkFacade.getAccessToken()
            request.setUrl(AccountSdkFacade.getEnvironmentUrl() + AccountRequestHelper.API_PATH)
            if (!TextUtils.isEmpty(token)) {
                request.addHeader("Access-Token", token)
            }

            var map = AccountRequestHelper.getCommonParams()
            map.put("client_secret", AccountSdkFacade.getClientSecret())
            AccountRequestHelper.applyCommonParams(request, false, token, map, false)

            AccountRequestHelper.getClient().enqueue(request, object : StringDownloadCallback() {
                override fun onResponse(
                    httpCode: Int,
                    responseHeaders: Map<String, List<String>>?,
                    responseBody: String?
                ) {
                    try {
                        val responseJson = JSONObject(responseBody)
                        // A body without a response key is an error, but a response lacking
                        // open_access_token still calls onResult, with null.
                        if (responseJson.has("response")) {
                            val responseObj = responseJson.optJSONObject("response")
                            var openId: String? = null
                            if (responseObj != null) {
                                openId = responseObj.optString(
                                    "open_access_token",
                                    null
                                )
                            }
                            // Only a non-empty token is stored in AccountSdkFacade.
                            if (!TextUtils.isEmpty(openId)) {
                                AccountSdkFacade.setOpenAccessToken(openId)
                            }
                            getTokenListener.onResult(openId)
                        } else {
                            getTokenListener.onError(Exception("no response"))
                        }
                    } catch (e: Throwable) {
                        // Parse failures, including a null body, are logged and reported to
                        // getTokenListener as an error.
                        AccountSdkLog.errorWithException(e.toString(), e)
                        // A Throwable that is not an Exception is wrapped, so onError always
                        // receives an Exception here.
                        getTokenListener.onError(e as? Exception ?: Exception(e))
                    }

                }

                override fun onError(request: RequestBuilder?, e: Exception?) {
                    // Transport failures pass straight through, and the exception may be null.
                    getTokenListener.onError(e)
                }
            })
        }

        /**
         * Only stores the configuration; Magnet sees it the next time initMagnet runs. appName
         * reuses the UDB app id.
         */
        fun init(
            app: Application,
            yyudb: UdbCredentials,
            mtProject: MtProjectConfig
        ) {
            sdkBuilder = {
                this.application = app
                appName = yyudb.appId
                udb {
                    appid = yyudb.appId
                    appKey = yyudb.appKey
                }
                thirdParty {
                    // Passes the config's source field, which defaults to yy, and the project name
                    // to and.
                    source = and(mtProject.source, mtProject.projectName)
                    appKey = mtProject.appKey
                }
            }
        }

        @JvmStatic
        fun login(activity: FragmentActivity, listener: YyLoginErrorListener?) {
            // Without a network only the listener hears of it; no ErrorEvent is posted on this
            // path.
            if (NetUtils.canNetworking(activity.applicationContext)) {
                if (AccountSdkFacade.isLoggedIn()) {
                    val token = AccountSdkFacade.getOpenAccessToken()
                    // A stored open access token is used directly; otherwise one is fetched first.
                    if (TextUtils.isEmpty(token)) {
                        fetchAccessToken(object : InitJob {
                            override fun onError(e: Exception?) {
                                // When the activity is finishing, the failure is dropped, and
                                // neither the listener nor EventCenter hears of it.
                                if (!activity.isFinishing) {
                                    activity.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            logout()
                                            // After logout, a token that AccountSdkFacade holds by
                                            // now is still tried; the fetch error is reported only
                                            // if there is none.
                                            AccountSdkFacade.getOpenAccessToken()?.let {
                                                val uid = AccountSdkFacade.getUid()
                                                loginInternal(uid, it, listener)
                                            } ?: run {
                                                listener?.onError(e)?:kotlin.run {
                                                    val event = ErrorEvent(ErrorEvent.ERR_WHAT_SDK_ERROR)
                                                    event.setMessage(e?.message)
                                                    EventCenter.getInstance().post(event)
                                                }
                                            }
                                        }
                                    })
                                }
                            }

                            override fun onResult(data: String?) {
                                // An empty token logs out and reports an error on the callback's
                                // thread, unlike the other branches, which switch to the UI
                                // thread.
                                if (TextUtils.isEmpty(data)) {
                                    logout()
                                    listener?.onError(Exception(" openAccessToken is null "))
                                        ?: kotlin.run {
                                            val event = ErrorEvent(ErrorEvent.ERR_WHAT_SDK_ERROR)
                                            event.setMessage(" openAccessToken is null ")
                                            EventCenter.getInstance().post(event)
                                        }
                                } else {
                                    activity.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            val uid = AccountSdkFacade.getUid()
                                            // data was checked non-empty above, so the assertion
                                            // holds.
                                            loginInternal(uid, data!!, listener)
                                        }
                                    })
                                }
                            }
                        })
                    } else {
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                val uid = AccountSdkFacade.getUid()
                                // token was checked non-empty above, so the assertion holds.
                                loginInternal(uid, token!!, listener)
                            }
                        })
                    }

                } else {
                    // With no logged-in account, any Magnet session is ended and authorization
                    // starts instead.
                    logout()
                    authorize(object : YyAuthorizeListener {

                    })
                }
            } else {
                listener?.onError(Exception("Network is not available"))
            }
        }

        @JvmStatic
        fun logout() {
            // Guards against calling Magnet.logout before initMagnet has run.
            if (initialized) {
                Magnet.logout()
            }
        }

        @JvmStatic
        fun syncAccount(isMainThread: Boolean) {
            // Magnet is initialized before its web token and uid are read; the uid is turned into
            // text by concatenation.
            initMagnet()
            var token = Magnet.getWebToken()
            // isMainThread is passed to bindYyAccount unchanged.
            YyBindApi.bindYyAccount("" + Magnet.getUid(), token, isMainThread)
        }


    }
}
