/*
 * Receives AccountLiveEvent values and routes each one by its integer eventId to an overridable
 * handler, casting the payload to the type that id implies. When it is attached through
 * AccountEventLiveData, it keeps the last version it handled. Any delivery whose version is not
 * higher than its copy is dropped, which filters out LiveData's replay on activation. Subclasses
 * override only the handlers they need; the defaults just log, and some do nothing at all.
 */
package account.livedata

import account.login.AccountAuthLoginResult
import account.login.AccountBindPhoneResultEvent
import account.login.AccountFinishEvent
import account.login.AccountHostLoginResultEvent
import account.login.AccountLoginEvent
import account.login.AccountLogoutEvent
import account.login.AccountNoticeEvent
import account.login.AccountSwitchEvent
import account.login.AccountUserLogoutEvent
import account.login.ActivityFinishEvent
import account.login.SwitchAccountSession
import androidx.lifecycle.Observer
import app.account.AccountAppLoginAuthData
import app.account.FlagConfig
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.util.AccountSdkLog

/**
 * Open so that callers can subclass it and override the handlers; registering an instance with
 * AccountEventLiveData.observe or observeForever wires up liveData and version.
 */
open class AccountEventObserver : Observer<AccountLiveEvent?> {
    /**
     * Stays null when the observer is registered on some other LiveData; in that case every
     * non-null value is dispatched without a version check.
     */
    private var liveData: AccountEventLiveData? = null
    /**
     * The AccountEventLiveData version last seen or handled by this observer.
     */
    private var version = 0

    /**
     * Shared by two ids: eventId 3 passes isFinish false with bindExitEvent, and eventId 4 passes
     * true with finishEvent; the unused argument is null each time.
     */
    open fun accountBindExit(
        isFinish: Boolean,
        bindExitEvent: AccountLoginEvent?,
        finishEvent: AccountFinishEvent?
    ) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("accountBindExit")
        }
    }

    open fun accountLoginFinish(finishEvent: ActivityFinishEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("accountLoginFinish")
        }
    }

    open fun bindSuccess(bindSuccessEvent: AccountBindPhoneResultEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("bindSuccess")
        }
    }

    open fun loginSuccess(loginSuccessEvent: AccountLogoutEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("loginSuccess")
        }
    }

    /**
     * Calls debug without the debug-level check that most other handlers use.
     */
    open fun onAuthLoginResult(result: AccountAuthLoginResult) {
        AccountSdkLog.debug("onAuthLoginResult " + result)
    }

    open fun onBackPressed(baseAccountSdkActivity: BaseAccountSdkActivity) {
        AccountSdkLog.debug("onBackPressed " + baseAccountSdkActivity)
    }

    override fun onChanged(value: AccountLiveEvent?) {
        // Null arrives when AccountEventLiveData clears its value in removeObserver; it is never
        // dispatched and does not change version.
        if (value == null) {
            return
        }
        this.liveData?.let {
            // Example: this observer is at 5 and the LiveData is at 5, so the value is a replay
            // and is skipped; at LiveData version 6 it is handled and the observer moves to 6.
            if (this.version >= it.version) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("AccountEventChange but ignore: " + value.eventId + " " + value.any + " " + version + " " + it.version)
                }
                return
            }
            this.version = it.version
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventChange: " + value.eventId + " " + value.any)
        }
        // Every id except 8, 9, 10 and 11 does a hard cast, so a payload of the wrong type throws
        // ClassCastException. Ids outside 0..17 fall through with no handler.
        when (value.eventId) {
            0 -> loginSuccess(value.any as AccountLogoutEvent)
            1 -> registerSuccess(value.any as AccountSwitchEvent)
            2 -> bindSuccess(value.any as AccountBindPhoneResultEvent)
            3 -> accountBindExit(false, value.any as AccountLoginEvent, null)
            4 -> accountBindExit(true, null, value.any as AccountFinishEvent)
            5 -> accountLoginFinish(value.any as ActivityFinishEvent)
            6 -> switchAccountSuccess(value.any as SwitchAccountSession)
            7 -> onSameAccountLogin(value.any as Boolean)
            8 -> onUnbindPhone()
            9 -> {
                val data = value.any
                // Unlike the other ids, a wrong payload type for id 9 is ignored silently rather
                // than throwing.
                if (data is AccountAppLoginAuthData) {
                    onLoginSuccessDetail(
                        data.viewId,
                        data.loginMethod,
                        data.platform,
                        data.loginSuccessBean
                    )
                }
            }
            10 -> onDeleteAssocPhone()
            11 -> onTokenInvalid()
            12 -> onH5NoticeEvent(value.any as AccountNoticeEvent)
            13 -> onUserLogout(value.any as AccountUserLogoutEvent)
            14 -> onHostLoginDone(value.any as AccountHostLoginResultEvent)
            15 -> onAuthLoginResult(value.any as AccountAuthLoginResult)
            16 -> onLoginOther(value.any as FlagConfig)
            17 -> onBackPressed(value.any as BaseAccountSdkActivity)
        }

    }

    open fun onDeleteAssocPhone() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("delete assoc phone ")
        }
    }

    open fun onH5NoticeEvent(accountSdkNoticeEvent: AccountNoticeEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onH5NoticeEvent " + accountSdkNoticeEvent.notice)
        }
    }

    open fun onHostLoginDone(result: AccountHostLoginResultEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onHostLoginDone")
        }
    }

    /**
     * Empty by default; a subclass must override it to react to eventId 16.
     */
    open fun onLoginOther(event: FlagConfig) {
    }

    open fun onSameAccountLogin(samePhone: Boolean) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onSameAccountLogin $samePhone")
        }
    }

    open fun onTokenInvalid() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onTokenInvalid ")
        }
    }

    open fun onUnbindPhone() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onUnbindPhone ")
        }
    }

    open fun onUserLogout(accountSdkLogoutEvent: AccountUserLogoutEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onUserLogout $accountSdkLogoutEvent")
        }
    }

    open fun registerSuccess(registerEvent: AccountSwitchEvent) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("registerSuccess")
        }
    }

    /**
     * Called by AccountEventLiveData when this observer is registered; it decides whether
     * onChanged applies the version check.
     */
    fun setLiveData(liveData: AccountEventLiveData?) {
        this.liveData = liveData
    }

    /**
     * Normally set to the LiveData's current version at registration, so that only later events
     * are handled.
     */
    fun setVersion(version: Int) {
        this.version = version
    }

    open fun switchAccountSuccess(accountSdkEvent: SwitchAccountSession) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("switchAccountSuccess")
        }
    }

    /**
     * Empty by default; it is reached only for eventId 9 when the payload is an
     * AccountAppLoginAuthData.
     */
    open fun onLoginSuccessDetail(
        viewId: Int,
        loginMethod: String,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
    }

}
