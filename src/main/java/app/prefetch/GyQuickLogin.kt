/*
 * Prefetches a carrier-verified phone number through the GYManager SDK and later exchanges it for
 * a one-tap login token. handleResult starts a pre-login that is debounced for 10 s and waits for
 * the SDK to finish initialising. A failed pre-login is retried twice on the main-thread handler
 * before NetworkStateReceiver is flagged to retry later. When the prefetched result expires, a
 * REFRESH message is scheduled. fetchNumber uses the cached number to call login and wraps the
 * token in a GyAccessToken; without a cached number it pre-logins first and then calls itself
 * again. Both paths share the cached number, its expiry and the operator.
 */
package app.prefetch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.google.gson.annotations.SerializedName
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.DeviceInfoUtil
import com.renvozo.library.account.util.login.QuickLoginUtils

class GyQuickLogin : PrefetchBase<BaseAccessToken>() {

    /**
     * Absolute expiry in epoch milliseconds, copied from the last successful pre-login; its
     * distance from now sets the REFRESH delay, and 0 schedules nothing.
     */
    private var expireTime = 0L
    /**
     * Operator reported by the last pre-login response, failed or successful. When it differs from
     * mobileOperator, the cached number is discarded before the next pre-login; prepare() resets
     * it to null.
     */
    private var preLoginOperator:MobileOperator? = null
    /**
     * lateinit, so onOperatorChanged must run before any prefetch or fetch reads it.
     */
    private lateinit var mobileOperator: MobileOperator
    /**
     * Start time of the current pre-login attempt, or -1 when nothing blocks; requests within
     * 10000 ms of it are dropped. Both pre-login callbacks reset it.
     */
    private var lastPreGetTime: Long = -1
    /**
     * Both init flags are read and written only under the GyQuickLogin class lock, including
     * inside the SDK callbacks.
     */
    private var gyInitializing: Boolean = false
    private var gyInitialized: Boolean = false
    /**
     * preLoginFrom of a request that arrived before the SDK was ready; -1 means none is waiting.
     */
    private var pendingRetryType: Int = -1

    /**
     * Runs on the main looper, and every message carries a Context in obj.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            AccountSdkLog.debug("GTQuickLogin#handleMessage: " + msg.what)
            when (msg.what) {
                // arg1 carries preLoginFrom and arg2 carries the retry count set by
                // postRetryMessage.
                RETRY -> prepareToGetSecurityPhone2(
                    msg.obj as Context,
                    msg.arg1, msg.arg2
                )
                // Fires when the prefetched number expires: it clears the number and prefetches
                // again with source 3, unless NetworkStateReceiver is already running a retry.
                REFRESH -> if (!NetworkStateReceiver.isRetrying()) {
                    prepare()
                    QuickLoginUtils.preGetPhone(msg.obj as Context, 3)
                }
                // Replays the request that arrived before initialisation finished. lastPreGetTime
                // is cleared first, because that request stamped it before stopping and would
                // otherwise be refused as a repeat within 10 s.
                INIT_SUCCESS -> if (gyInitialized && pendingRetryType != -1) {
                    lastPreGetTime = -1
                    QuickLoginUtils.preGetPhone(msg.obj as Context, pendingRetryType)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 消息过几秒后再执行
     *
     * @param context      context
     * @param preLoginFrom preLoginFrom
     */
    private fun postRetryMessage(context: Context, preLoginFrom: Int, retryCount: Int) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("GTQuickLogin#postRetryMessage")
        }
        // The retry runs PRE_LOGIN_TIMEOUT (8000 ms) later, inside the 10 s debounce window. For
        // this reason handleFailure resets lastPreGetTime before posting.
        val message = handler.obtainMessage()
        message.obj = context
        message.what = RETRY
        message.arg1 = preLoginFrom
        message.arg2 = retryCount
        handler.sendMessageDelayed(message, PRE_LOGIN_TIMEOUT)
    }

    /**
     * 获取号码
     *
     * @param context      context
     * @param preLoginFrom preLoginFrom
     */
    private fun prepareToGetSecurityPhone2(context: Context, preLoginFrom: Int, retryCount: Int) {
        AccountSdkLog.info("preGetPhone prepareToGetSecurityPhone...")
        //预取号10s超时时间内不重复请求
        val isRepeatRequest = (System.currentTimeMillis() - lastPreGetTime < 10000)
        // Example: a call at t=5000 ms after one at t=0 is dropped, while a call at t=10000 ms
        // passes.
        if (isRepeatRequest) {
            AccountSdkLog.debug("GTQuickLogin#prepareToGetSecurityPhone() repeat request...")
            return
        }
        // Stamped before the init check, so other callers are refused while the SDK is still
        // starting.
        lastPreGetTime = System.currentTimeMillis()
        val currentNetworkType = NetworkStateReceiver.getNetworkType(context)
        // When the SDK is not ready, the source is stored and later replayed by INIT_SUCCESS
        // instead of being retried here.
        if (!initGYManager2(context)) {
            pendingRetryType = preLoginFrom
            AccountSdkLog.debug("GTQuickLogin#initGYManager() repeat request...")
            return
        }
        // A changed operator makes the cached number stale, so it is cleared and pre-login goes
        // ahead. With the same operator, a cached number that GYManager still reports valid turns
        // the call into a no-op.
        if (preLoginOperator != mobileOperator) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("GTQuickLogin#prepareToGetSecurityPhone() clearSecurityPhone")
            }
            prepare()
        } else if (!TextUtils.isEmpty(getToken2()) && GYManager.getInstance().isPreLoginResultValid) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("GTQuickLogin#prepareToGetSecurityPhone() refused! <securityPhone is not null>")
            }
            return
        }

        GYManager.getInstance().ePreLogin(PRE_LOGIN_TIMEOUT.toInt(), object : GyCallBack {
            override fun onFailed(response: GYResponse?) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("GTQuickLogin#prepareToGetSecurityPhone() failed. $response")
                }
                // The SDK's msg is parsed as a TokenResponse. resultCode falls back from the
                // parsed code to the SDK code and then to -1. The reported operator is kept so the
                // next attempt can detect a change.
                val tokenResponse = JsonUtil.fromJson(response?.msg, TokenResponse::class.java)
                val resultCode = tokenResponse?.resultCode ?: response?.code ?: -1
                preLoginOperator = tokenResponse?.operator
                val msg = tokenResponse?.resultMessage ?: response?.msg
                handleFailure(resultCode, msg, retryCount)
            }


            override fun onSuccess(response: GYResponse) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("GTQuickLogin#prepareToGetSecurityPhone() success. $response")
                }
                lastPreGetTime = -1
                // handlePreLoginResponse caches the number and expiry and returns 0, or returns a
                // negative code, which is routed to handleFailure.
                val resultCode = handlePreLoginResponse(getToken2(), response)
                if (resultCode == 0) {
                    /**
                     * 设置有效时间有效时间差的消息
                     */
                    val expiresInDiff = expireTime - System.currentTimeMillis()
                    // Schedules a REFRESH at the moment of expiry; an expiry that has already
                    // passed schedules nothing.
                    if (expiresInDiff > 0) {
                        val message2 = handler.obtainMessage()
                        message2.what = REFRESH
                        message2.obj = context
                        handler.sendMessageDelayed(message2, expiresInDiff)
                    }
                    // retryCount + 1 is the attempt that succeeded, for example 1 on the first
                    // try.
                    reportNumberStatistics(
                        null,
                        null, true,
                        resultCode,
                        null,
                        mobileOperator,
                        retryCount + 1,
                        currentNetworkType,
                        preLoginFrom
                    )
                    StatisticsApi.recordPreLoginStatistic(
                        "C10A3L1S6", preLoginFrom, 0,
                        MobileOperator.getStaticsOperatorName(mobileOperator), currentNetworkType, null
                    )
                } else {
                    // Passing 2 as retryCount skips the front-end retries: 2 < 2 is false, so an
                    // unusable success payload goes straight to the retry-pending branch.
                    handleFailure(resultCode, "resultMsg=handle pre data fail $response",2)
                }
            }

            // Reports the failure with the next attempt number, then retries twice: counts 0 and 1
            // post a RETRY carrying 1 and 2. A third failure, at count 2, sets
            // NetworkStateReceiver's retry-pending flag and records the final-failure event. The
            // general failure event is recorded in every case.
            private fun handleFailure(resultCode:Int, resultMsg:String?, retryCount:Int) {
                val nextRetryCount = retryCount + 1
                reportNumberStatistics(
                    null, null,
                    false, resultCode,
                    resultMsg,
                    mobileOperator,
                    nextRetryCount,
                    currentNetworkType,
                    preLoginFrom
                )
                // Cleared so the delayed retry, posted 8 s later, is not refused by the 10 s
                // repeat check.
                lastPreGetTime = -1
                if (retryCount < 2) {//前端重试2次
                    postRetryMessage(context, preLoginFrom, nextRetryCount)
                } else {//前端重试完，后端扫描重试
                    NetworkStateReceiver.setRetryPending(true)
                    StatisticsApi.recordPreLoginStatistic(
                        "C10A3L1S8",
                        preLoginFrom,
                        resultCode,
                        MobileOperator.getStaticsOperatorName(mobileOperator),
                        currentNetworkType,
                        resultMsg
                    )
                }
                StatisticsApi.recordPreLoginStatistic(
                    "C10A3L1S7",
                    preLoginFrom,
                    resultCode,
                    MobileOperator.getStaticsOperatorName(mobileOperator),
                    currentNetworkType,
                    resultMsg
                )
            }
        })
    }

    /**
     * Sets errorCode to -1 when the payload does not parse, to -4 with a custom message when
     * data.token is missing or empty, and to 0 otherwise. resultCode reflects these values only
     * when metadata has no numeric resultCode, because that value takes precedence.
     */
    private fun validateToken(response: GYResponse): TokenResponse {
        val tokenResponse = JsonUtil.fromJson(response.msg, TokenResponse::class.java)
        return if (tokenResponse == null) {
            val failedResponse = TokenResponse()
            failedResponse.setErrorCode(-1)
            failedResponse
        } else {
            val token = tokenResponse.token3
            if (token.isNullOrEmpty()) {
                tokenResponse.setResultMessage("无效token")
                tokenResponse.setErrorCode(-4)
                tokenResponse
            } else {
                tokenResponse.setErrorCode(0)
                tokenResponse
            }
        }
    }

    /**
     * Returns -1 for an unparsable payload and -3 when operatorType is not 1, 2 or 3. Returns -2
     * when the number is empty, or when it differs from a non-empty cached one. Otherwise it
     * caches number, expiry and operator, clears retry-pending and returns 0. Example: cached
     * empty with new A gives 0, and cached A with new B gives -2.
     */
    private fun handlePreLoginResponse(preLoginFromToken: String?, response: GYResponse): Int {
        val tokenResponse = JsonUtil.fromJson(response.msg, TokenResponse::class.java)
        if (tokenResponse != null) {
            //获取token成功但运营商类型错误
            val operator = tokenResponse.operator ?: return -3
            val newPhone = tokenResponse.number
            val phoneEmpty = newPhone.isNullOrEmpty()
            val tokenEquals = preLoginFromToken == newPhone
            return if (phoneEmpty || !preLoginFromToken.isNullOrEmpty() && !tokenEquals) {
                -2
            } else {
                NetworkStateReceiver.setRetryPending(false)
                setToken(newPhone)
                expireTime = tokenResponse.expireTime
                preLoginOperator = operator
                0
            }
        }
        return -1
    }

    /**
     * 初始化个体sdk的GTManager
     *
     * @param context
     * @return 初始化是否完成
     */
    private fun initGYManager2(context: Context): Boolean {
        // The class lock is shared with the SDK callbacks, so the two flags change together. Only
        // a finished init returns true; a call made during init, or one made without GETUI_APPID,
        // returns false.
        synchronized(GyQuickLogin::class.java) {
            if (gyInitialized) {
                return gyInitialized
            }
            AccountSdkLog.debug("GTQuickLogin#initGYManager: $gyInitialized")
            if (gyInitializing) {
                return gyInitialized
            }
            // Set before the asynchronous init starts, so later calls return instead of starting
            // init a second time.
            gyInitializing = true
            // Without the GETUI_APPID meta-data, init is not attempted and gyInitializing is
            // reset, so a later call tries again.
            if (TextUtils.isEmpty(DeviceInfoUtil.getMetaDataValue(context, "GETUI_APPID"))) {
                AccountSdkLog.debug("GTQuickLogin#failed to getGyAppId ")
                gyInitializing = false
                return gyInitialized
            }
            // Debug mode is on only when AccountSdkFacade.getRetryCount() is exactly 1.
            GYManager.getInstance().setDebug(AccountSdkFacade.getRetryCount() == 1)
            GYManager.getInstance().init(context, object : GyCallBack {
                override fun onSuccess(response: GYResponse?) {
                    synchronized(GyQuickLogin::class.java) {
                        gyInitializing = false
                        gyInitialized = true
                        // INIT_SUCCESS lets the handler replay any request stored in
                        // pendingRetryType on the main thread.
                        val message = Message.obtain()
                        message.what = INIT_SUCCESS
                        message.obj = context
                        handler.sendMessage(message)
                    }
                    AccountSdkLog.debug("GTQuickLogin onSuccess $response")
                }

                override fun onFailed(response: GYResponse?) {
                    synchronized(GyQuickLogin::class.java) {
                        // Only gyInitializing is cleared, so the next prefetch starts init again.
                        gyInitializing = false
                        AccountSdkLog.debug("GTQuickLogin onFailed $response")
                    }
                }
            })
            GYManager.getInstance().setChannel(AccountSdkFacade.getAdditionalInfo())
            // Whether this is already true depends on whether GYManager calls onSuccess before
            // init returns.
            return gyInitialized
        }
    }

    /**
     * Gson model of the SDK's msg JSON; number also accepts the key mobile.
     */
    private class TokenResponse {
        @SerializedName("errorCode")
        private var errorCode = 0

        @SerializedName("process_id")
        private var processId: String? = null

        @SerializedName("operatorType")
        private var operatorType: String? = null

        @SerializedName(value="number", alternate = ["mobile"])
        var number: String? = null
            private set

        @SerializedName("expireTime")
        var expireTime: Long = 0
            private set

        @SerializedName("metadata")
        private var metadata: HashMap<String, String?>? = null

        @SerializedName("data")
        private var data: HashMap<String, Any?>? = null

        private var customMessage: String? = null


        /**
         * Prefers metadata.resultCode parsed as an integer. A missing key yields errorCode, and a
         * value that is not a number falls back to errorCode through the catch.
         */
        val resultCode: Int
            get() = try {
                metadata?.get("resultCode")?.toInt() ?: errorCode
            } catch (_: Exception) {
                errorCode
            }

        /**
         * A message set through setResultMessage takes precedence. Otherwise error_data and
         * traceId from metadata are appended when present; for example, error_data E with no
         * traceId gives resultMsg=E&processId=<processId>.
         */
        val resultMessage: String
            get() {
                val metadata = metadata
                val errorData = metadata?.get("error_data")
                val traceId = metadata?.get("traceId")
                return when {
                    this.customMessage != null -> "resultMsg=${this.customMessage}"
                    errorData == null -> "resultMsg=&processId=$processId"
                    traceId == null -> "resultMsg=$errorData&processId=$processId"
                    else -> "resultMsg=$errorData&traceId=$traceId&processId=$processId"
                }
            }

        fun setResultMessage(resultMessage: String?) {
            this.customMessage = resultMessage
        }

        fun setErrorCode(errorCode: Int) {
            this.errorCode = errorCode
        }

        /**
         * operatorType 1, 2 and 3 map to CMCC, CUCC and CTCC; any other value gives null, which
         * handlePreLoginResponse reports as -3.
         */
        val operator: MobileOperator?
            get() = when (operatorType) {
                "1" -> MobileOperator.CMCC
                "2" -> MobileOperator.CUCC
                "3" -> MobileOperator.CTCC
                else -> null
            }

        /**
         * The login token, read from data.token; any non-null value is converted with toString.
         */
        val token3: String?
            get() = data?.get("token")?.toString()
    }


    /**
     * Entry point for a prefetch; every retry chain starts at count 0.
     */
    override fun handleResult(context: Context, preLoginFrom: Int) {
        prepareToGetSecurityPhone2(context,preLoginFrom,0)
    }

    override fun fetchNumber(
        context: Context,
        callback: LoginCallback<BaseAccessToken>,
        screenType: String,
        screenName: ScreenName
    ) {
        // The QUICK screen reports one set of event ids, and every other screen reports the other
        // set.
        val tokenFailEvent =
            if (screenName == ScreenName.QUICK) "C10A3L1S9" else "C13A3L1S9"
        val requestEvent =
            if (screenName == ScreenName.QUICK) "C10A3L1S10" else "C13A3L1S10"
        val preLoginFailEvent =
            if (screenName == ScreenName.QUICK) "C10A3L1S11" else "C13A3L1S11"
        val currentNetworkType = NetworkStateReceiver.getNetworkType(context)

        // A cached number that GYManager still reports valid allows an immediate login call;
        // otherwise a pre-login runs first.
        if (!TextUtils.isEmpty(getToken2()) && GYManager.getInstance().isPreLoginResultValid) {
            GYManager.getInstance().login(PRE_LOGIN_TIMEOUT.toInt(), null, object : GyCallBack {
                override fun onFailed(response: GYResponse?) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("GTQuickLogin#getToken() fail. $response")
                    }
                    val tokenResponse = JsonUtil.fromJson(response?.msg, TokenResponse::class.java)
                    // The same fallback as in the prefetch path, ending at -1 when neither code
                    // exists.
                    val resultCode = tokenResponse?.resultCode ?: response?.code
                    tokenFailed(resultCode?:-1, response?.msg)
                }

                override fun onSuccess(response: GYResponse) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("GTQuickLogin#getToken() success. $response")
                    }
                    // On a 0 result, the token and the SDK's gyuid are wrapped for the caller
                    // together with the current operator.
                    val tokenResponse = validateToken(response)
                    if (tokenResponse.resultCode == 0) {
                        reportTokenStatistics(screenType,screenName,true,tokenResponse.resultCode,null,mobileOperator,currentNetworkType)
                        callback.onSuccess(
                            mobileOperator, GyAccessToken(
                                tokenResponse.token3!!,
                                response.gyuid,
                                mobileOperator
                            )
                        )
                    } else {
                        tokenFailed(tokenResponse.resultCode, "")
                    }
                }

                // Reports the failure and clears the cached number, so the next fetch pre-logins
                // again. Then it notifies the caller and records tokenFailEvent with source -1.
                private fun tokenFailed(resultCode: Int, resultMsg: String?) {
                    reportTokenStatistics(screenType,screenName,false,resultCode,resultMsg,mobileOperator, currentNetworkType)
                    prepare()
                    callback.onFailure(mobileOperator)
                    StatisticsApi.recordPreLoginStatistic(
                        tokenFailEvent,
                        -1,
                        resultCode,
                        MobileOperator.getStaticsOperatorName(mobileOperator),
                        currentNetworkType,
                        resultMsg
                    )
                }
            })
            return
        }
        // Pre-login path: on success the number is cached and fetchNumber calls itself. That call
        // takes the login branch when the cached number and GYManager's validity check both pass.
        GYManager.getInstance().ePreLogin(PRE_LOGIN_TIMEOUT.toInt(), object : GyCallBack {
            override fun onFailed(response: GYResponse?) {
                val tokenResponse = JsonUtil.fromJson(response?.msg, TokenResponse::class.java)
                // A failure response is still passed through handlePreLoginResponse to get its
                // code; a null response gives -1.
                val resultCode = response?.let { handlePreLoginResponse(getToken2(), it) } ?: -1
                val resultMsg = tokenResponse?.resultMessage ?: response?.msg
                reportNumberStatistics(
                    screenType, screenName, false,
                    resultCode,
                    resultMsg,
                    mobileOperator,
                    0,
                    currentNetworkType,
                    null
                )
                callback.onFailure(mobileOperator)
            }


            override fun onSuccess(response: GYResponse) {
                val resultCode = handlePreLoginResponse(getToken2(), response)
                if (resultCode == 0) {
                    reportNumberStatistics(
                        screenType, screenName, resultCode == 0,
                        resultCode,
                        null,
                        mobileOperator,
                        0,
                        currentNetworkType,
                        null
                    )
                    fetchNumber(context, callback, screenType, screenName)
                } else {
                    reportNumberStatistics(
                        screenType, screenName,
                        resultCode == 0,
                        resultCode,
                        response.msg,
                        mobileOperator,
                        0,
                        currentNetworkType,
                        null
                    )
                    StatisticsApi.recordPreLoginStatistic(
                        preLoginFailEvent,
                        -1,
                        0,
                        MobileOperator.getStaticsOperatorName(mobileOperator),
                        currentNetworkType,
                        null
                    )
                    callback.onFailure(mobileOperator)
                }
            }
        })
        // Recorded as soon as the pre-login starts, before either callback runs; the login branch
        // returns earlier and never records it.
        StatisticsApi.recordPreLoginStatistic(
            requestEvent,
            -1,
            0,
            MobileOperator.getStaticsOperatorName(mobileOperator),
            currentNetworkType,
            null
        )
    }

    /**
     * Clears the cached number and operator. The next prefetch is then not refused as already
     * cached, and the new number is not compared with an old one.
     */
    override fun prepare() {
        setToken("")
        preLoginOperator = null
    }

    /**
     * Only records the new operator; the stale cache is detected on the next prefetch, when this
     * value is compared with preLoginOperator.
     */
    override fun onOperatorChanged(operator: MobileOperator) {
        mobileOperator = operator
    }


    /**
     * Message codes for the main-thread handler. PRE_LOGIN_TIMEOUT is both the SDK timeout in
     * milliseconds and the delay before a front-end retry.
     */
    companion object {
        private const val INIT_SUCCESS = 4
        private const val RETRY = 2
        private const val REFRESH = 3
        private const val PRE_LOGIN_TIMEOUT = 8000L
    }
}
