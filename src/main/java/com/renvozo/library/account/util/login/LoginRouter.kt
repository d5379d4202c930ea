/*
 * Picks which login screen to open from the last saved login record, the SSO accounts held in
 * SsoLoginCache, the device number that QuickLoginUtils reports, and AccountFeatureSwitch flags.
 * routeLogin, loginWithBuilder, startQuickLogin and loginWithoutSso are the entry points. They
 * narrow down to routeHistoryLogin or go straight to openLoginScreen, which takes an integer scene
 * and either swaps a page inside AccountSdkLoginScreenActivity (half screen) or starts one
 * activity per scene. startAdLogin works apart from them and hands its own routing number to the
 * ad login screen. Routing writes phoneExtra, email, quickPhone, reason and condition into the
 * passed LoginSession before a screen opens, so the screen reads those values from the session.
 */
package com.renvozo.library.account.util.login

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.renvozo.library.account.activity.login.AccountSdkLoginActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.fragment.FragmentHost
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.DefaultLoginScene
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.CredentialStore
import com.renvozo.library.account.util.DeviceInfoUtil
import com.renvozo.library.account.util.JsonUtil
import config.AccountFeatureSwitch
import login.LoginBuilder

/**
 * 负责所有登录SDK登录入口的路由
 */
object LoginRouter {
    /**
     * 启动广告登录
     */
    @JvmStatic
    fun startAdLogin(
        activity: Context, adLoginSession: AdLoginSession, type: Int, isHalfScreen: Boolean = false
    ) {
        // The type argument works as a lower bound: each option is tried only while type is below
        // its number. For example, type 0 skips SSO, tries device password (1), then quick login
        // (3), and falls back to 4. Type 1 or 2 skips straight to the quick-login check, and type
        // 3 or more always gives 4.
        val quickLoginPhoneNumber = QuickLoginUtils.getQuickLoginPhone(activity)
        val lastHistory = CredentialStore.getLastUserHistory()
        // 0：单点登录，1：一键登录，3：快捷登录，4：登录页
        val routingType = when {
            //有可展示的单点登录账号时进入单点登录
            type < 0 && SsoLoginCache.currentBean != null -> 0
            //未获取到SSO账号，再尝试一键登录
            type < 1 && AccountFeatureSwitch.isDevicePasswordEnabled() && !TextUtils.isEmpty(lastHistory?.devicePassword) -> {
                1
            }
            //未获取到本机号码登录，再判断是否有快捷登录能力
            type < 3 && !quickLoginPhoneNumber.isNullOrEmpty() -> 3
            else -> 4
        }
        // The override can only fire when SSO was chosen, which needs a negative type. If the SSO
        // account's uid equals the last record's uid, and that record has a device password while
        // the feature is on, one-click login replaces SSO for the same account.
        val finalRoutingType =
            if (routingType == 0 && AccountFeatureSwitch.isDevicePasswordEnabled() && !TextUtils.isEmpty(
                    lastHistory?.devicePassword
                ) && TextUtils.equals(SsoLoginCache.currentUid, lastHistory?.uid)
            ) {
                //单点登录账号与最近登录账号相同且可一键登录时，改为一键登录
                1
            } else routingType
        // isHalfScreen only decides whether the C0A0L1 page statistic is recorded. How the screen
        // is shown depends on the context type below.
        if (isHalfScreen) {
            StatisticsApi.recordPageStatistic("C0A0L1", finalRoutingType, SceneType.AD_HALF_SCREEN)
        }
        // A FragmentHost shows the screen in place as a fragment. adLoginSession is handed only to
        // the activity path, not to createFragment.
        if (activity is FragmentHost) {
            activity.showFragment(AccountSdkAdLoginScreenActivity.createFragment(finalRoutingType))
        } else {
            AccountSdkAdLoginScreenActivity.start(
                activity, adLoginSession, finalRoutingType
            )
        }
    }

    /**
     * 最基本的登录路由
     */
    @JvmStatic
    fun routeLogin(activity: Context, loginSession: LoginSession, fragment: Fragment? = null) {
        // The checks run in a fixed order and each branch ends the method: recent page, then SSO,
        // then no record, then a choice by the last login's platform and phone.
        val lastHistory = CredentialStore.getLastUserHistory()
        val hasPassword = !TextUtils.isEmpty(lastHistory?.devicePassword)
        //最近登录账号可免密登录
        val canSilently = lastHistory?.run {
            isShowInRecent && AccountFeatureSwitch.isDevicePasswordEnabled() && hasPassword
        } ?: false
        val isSilentLoginDisabled = AccountFeatureSwitch.isAutoLoginDisabled()
        val isVerifiedToken = AccountSdkFacade.isVerified()

        //未校验且未禁用自动登录，同时支持SSO和历史登录，并有可用账号时进入最近登录页
        if (!isVerifiedToken && !isSilentLoginDisabled && loginSession.isEnableSso && loginSession.isEnableHistory && (canSilently || SsoLoginCache.getPreferredBeans()
                .isNotEmpty())
        ) {
            // Recent login (scene 14) is chosen only when all of these hold: the token is not
            // verified, auto login is allowed, the session enables both SSO and history, and there
            // is either a silently usable record or at least one preferred SSO account.
            openRecentLogin(activity, fragment, loginSession)
            return
        }

        //当前优先显示默认账户不属于最近登录或者当前账户uid与最近登录uid不同，则走单点登录流程
        if (loginSession.isEnableSso) {
            // SSO wins when an SSO account is shown and the last record either cannot log in
            // silently or has another uid. When the account matches a silent-capable record,
            // control falls through to history routing below.
            if (SsoLoginCache.currentBean != null && (!canSilently || SsoLoginCache.currentUid != lastHistory?.uid)) {
                openSsoLogin(activity, loginSession)
                return
            }
        }

        //判断是否有底层数据
        val hasHistory = null != lastHistory
        //没有历史记录
        if (lastHistory == null) {
            //禁用自动登录时打开登录页
            if (isSilentLoginDisabled) {
                // hasHistory is false in this block. With auto login disabled, the platform page
                // (scene 2) opens with reasons set for a missing record. Otherwise
                // routeHistoryLogin runs with null history.
                setReasonAndCondition(loginSession, isSilentLoginDisabled, hasHistory, hasPassword, false)
                openLoginPage(activity, loginSession, fragment)
            } else {
                routeHistoryLogin(activity, loginSession, fragment, null, AccountFeatureSwitch.isSingleAccountMode())
            }
            return
        }

        //取出最后一次登录的方式和平台
        val phoneNumber = lastHistory.phone
        val email = lastHistory.email
        val platformNumber = lastHistory.platform
        var accountSdkPhoneExtra: AccountSdkPhoneExtra? = null
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The extra pairs the stored country code with the stored number. It stays null when
            // no number was saved.
            accountSdkPhoneExtra = AccountSdkPhoneExtra(lastHistory.phone_cc, phoneNumber)
        }

        //最上层传递进来无电话号码的情况下，以历史记录中的电话号码为准
        if (null == loginSession.phoneExtra && !TextUtils.isEmpty(phoneNumber)) {
            // A phone number passed in by the caller is kept, and only an empty session takes the
            // history number.
            loginSession.phoneExtra = accountSdkPhoneExtra
        }

        // The email is always overwritten, and becomes null when the record has none.
        loginSession.email = email

        // The client configs decide whether the stored platform counts as a third-party login.
        val configs = AccountSdkFacade.getClientConfigs()
        //上次登录是通过邮箱，直接跳转到邮箱登录页
        if (AccountSdkPlatform.EMAIL.value == platformNumber) {
            // When email was the last platform, login goes straight to the email activity, which
            // has no half-screen or fragment variant.
            openEmailLogin(activity, loginSession)
        } else if (AccountSdkPlatform.isThirdLogin(platformNumber, configs)) {
            //上次登录是通过第三方登录
            if ((isVerifiedToken || isSilentLoginDisabled || AccountFeatureSwitch.isSilentLoginEnabled() && hasPassword) && (loginSession.isEnableSso || loginSession.isEnableHistory)) {
                // Because && binds tighter than ||, the test reads: (verified, or auto login
                // disabled, or (silent login on and a password present)) and (SSO or history
                // enabled). When it holds, the platform page opens with isThirdLogined true;
                // otherwise history routing runs with the record.
                setReasonAndCondition(loginSession, isSilentLoginDisabled, hasHistory, hasPassword, true)
                openLoginPage(activity, loginSession, fragment)
            } else {
                routeHistoryLogin(activity, loginSession, fragment, lastHistory, AccountFeatureSwitch.isSingleAccountMode())
            }
        } else if (!TextUtils.isEmpty(phoneNumber)) {//上次使用手机号码（优先快捷登录）
            //获取本机电话号码
            val currentPhone = QuickLoginUtils.getQuickLoginPhone(activity)

            // Without a device number, a phone user can only take SMS login, in the else branch.
            if (!currentPhone.isNullOrEmpty()) {
                val currentLoginPhone = loginSession.currentPhone

                // When no number was typed this session, quick login is offered only if the device
                // number matches the saved one. For example, equal saved and device numbers give
                // scene 3, and different ones give SMS (4).
                if (currentLoginPhone.isNullOrEmpty()) {
                    //本机号码和上次登录一致，进行快捷登录
                    if (QuickLoginUtils.isSamePhone(currentPhone, phoneNumber)) {
                        loginSession.quickPhone = currentPhone
                        openLoginActivity(activity, loginSession, fragment)
                    } else {
                        openSmsLogin(activity, loginSession, fragment)
                    }

                } else {
                    //本次已输入的电话号码为真正锁定电话号码
                    val isSameWithCurrent = QuickLoginUtils.isSamePhone(currentPhone, loginSession.currentPhone)

                    // When a number was typed, a device number equal to it leads to SMS, and a
                    // different device number is offered for quick login instead.
                    if (isSameWithCurrent) {
                        openSmsLogin(activity, loginSession, fragment)
                    } else {
                        //本次电话号码与当前本机号码不一致
                        loginSession.quickPhone = currentPhone
                        openLoginActivity(activity, loginSession, fragment)
                    }
                }

            } else {
                //进行短信验证登录
                openSmsLogin(activity, loginSession, fragment)
            }
        } else {
            // With no phone and a non-email platform, a stored email or a verified token still
            // leads to email login. Otherwise the same disabled-or-history split as the no-record
            // case applies, this time with the record passed on.
            if (!TextUtils.isEmpty(email) || AccountSdkFacade.isVerified()) {
                openEmailLogin(activity, loginSession)
            } else {
                if (isSilentLoginDisabled) {
                    setReasonAndCondition(loginSession, isSilentLoginDisabled, hasHistory, hasPassword, false)
                    openLoginPage(activity, loginSession, fragment)
                } else {
                    routeHistoryLogin(activity, loginSession, fragment, lastHistory, AccountFeatureSwitch.isSingleAccountMode())
                }
            }
        }
    }

    /**
     * 通过[LoginBuilder]的不同[DefaultLoginScene]应用对应的登录路由逻辑
     */
    @JvmStatic
    fun loginWithBuilder(activity: Context, builder: LoginBuilder) {
        // The builder's text is only built when logging is on.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            log("login $builder")
        }
        // Each branch builds its own LoginSession from the builder. PHONE reads the last record
        // itself and always runs in single-account mode, SMS_LOGIN skips routing entirely, and
        // every other scene goes through routeLogin.
        when (builder.scene) {
            DefaultLoginScene.PHONE -> loginWithPhone(
                activity, LoginSession(builder), null, CredentialStore.getLastUserHistory()
            )
            DefaultLoginScene.SMS_LOGIN -> openSmsLogin(
                activity, LoginSession(builder), null
            )
            else -> routeLogin(activity, LoginSession(builder))
        }
    }

    /**
     * 快捷登录入口
     */
    @JvmStatic
    fun startQuickLogin(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        // With a device number, quick login (3) opens with that number stored as quickPhone.
        // Without one, single-account mode falls back to SMS (4), and otherwise the platform page
        // opens with its reason defaulted in openLoginPage.
        if (!TextUtils.isEmpty(QuickLoginUtils.getQuickLoginPhone(context))) {
            loginSession.quickPhone = QuickLoginUtils.getQuickLoginPhone(context)
            openLoginScreen(context, 3, fragment, loginSession)
        } else {
            if (AccountFeatureSwitch.isSingleAccountMode()) {
                openLoginScreen(context, 4, fragment, loginSession)
            } else {
                openLoginPage(context, loginSession, fragment)
            }
        }
    }

    /**
     * 处理历史账号的登录路由
     */
    fun routeHistoryLogin(
        activity: Context, session: LoginSession, fragment: Fragment?, history: AccountSdkUserHistoryBean?,
        singleAccount: Boolean,
    ) {
        // phoneExtra starts as the session's value and is only replaced locally with the history
        // number; this method never writes session.phoneExtra.
        var phoneExtra = session.phoneExtra
        //可以快捷登录时，判断本机号码与上次登录的号码是否一致
        val currentPhone = QuickLoginUtils.getQuickLoginPhone(activity)

        // Everything in this block needs a device number. Without one, control drops to the
        // single-account split below, keeping the session's phoneExtra.
        if (!TextUtils.isEmpty(currentPhone)) {
            var lastPhone: String? = null

            // Session里的号码优先，其次是历史记录中的号码，最后是本机号码
            if (phoneExtra != null && !TextUtils.isEmpty(phoneExtra.getPhoneNumber())) {
                lastPhone = phoneExtra.getPhoneNumber()
            } else if (!history?.phone.isNullOrEmpty()) {
                lastPhone = history?.phone
                phoneExtra = AccountSdkPhoneExtra(
                    history?.phone_cc,
                    lastPhone
                )
            } else {
                // For example, when neither the session nor the history has a number, lastPhone
                // becomes the device number itself.
                lastPhone = currentPhone
            }

            // When DeviceInfoUtil.isGdprAllowed() returns true, the quick path is skipped and SMS
            // login opens even though a device number exists.
            if (DeviceInfoUtil.isGdprAllowed()) {
                prepareSmsLogin(activity, session, history, phoneExtra, fragment)
                return
            }

            //号码满足条件时使用本机号码进入快捷登录
            if (QuickLoginUtils.isPhoneMatchExcluding(currentPhone, lastPhone, session.currentPhone)) {
                // Quick login (scene 3) opens when isPhoneMatchExcluding accepts the device number
                // against lastPhone and the number typed this session.
                session.quickPhone = currentPhone
                openLoginActivity(activity, session, fragment)
                return
            }
        }

        // In single-account mode SMS login opens with any history number. Otherwise reasons are
        // recorded and the platform page opens, with isThirdLogined taken from the record's
        // platform.
        if (singleAccount) {
            prepareSmsLogin(activity, session, history, phoneExtra, fragment)
        } else {
            val hasHistory = null != history
            val hasPassword = !history?.devicePassword.isNullOrEmpty()
            setReasonAndCondition(
                session,
                isSilentLoginDisabled = AccountFeatureSwitch.isAutoLoginDisabled(),
                hasHistory,
                hasPassword,
                AccountSdkPlatform.isThirdLogin(
                    history?.platform, AccountSdkFacade.getClientConfigs()
                )
            )
            openLoginPage(activity, session, fragment)
        }
    }

    /**
     * 打开快捷登录进行登录
     */
    private fun openLoginActivity(activity: Context, session: LoginSession, fragment: Fragment?) {
        openLoginScreen(activity, 3, fragment, session)
    }

    /**
     * Scene 14 opens recent login and scene 4 opens SMS, per the scene table on openLoginScreen.
     */
    private fun openRecentLogin(activity: Context, fragment: Fragment?, session: LoginSession) {
        openLoginScreen(activity, 14, fragment, session)
    }

    private fun openSmsLogin(activity: Context, session: LoginSession, fragment: Fragment?) {
        openLoginScreen(activity, 4, fragment, session)
    }

    /**
     * 短信登录之前所做的处理
     */
    private fun prepareSmsLogin(
        activity: Context,
        session: LoginSession,
        history: AccountSdkUserHistoryBean?,
        phoneExtra: AccountSdkPhoneExtra?,
        fragment: Fragment?
    ) {
        // The history number is copied into the session only when the given extra is missing or
        // has an empty number. A non-empty extra passed in is not written back to the session.
        var phoneExtra = phoneExtra
        //未传入号码时从最近登录记录中获取
        if (!TextUtils.isEmpty(history?.phone) && (phoneExtra == null || TextUtils.isEmpty(phoneExtra.getPhoneNumber()))) {
            phoneExtra = AccountSdkPhoneExtra(history?.phone_cc, history?.phone)
            session.phoneExtra = phoneExtra
        }
        openSmsLogin(activity, session, fragment)
    }

    /**
     * 启动SSO登录
     */
    private fun openSsoLogin(activity: Context, session: LoginSession) {
        // SSO always passes a null fragment, so in half-screen mode its page is shown without one.
        openLoginScreen(activity, 0, null, session)
    }

    /**
     * 关闭SSO后走常规的登录路由
     */
    @JvmStatic
    fun loginWithoutSso(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        // Turning SSO off skips both the recent-login and the SSO branches of routeLogin, since
        // each of them needs isEnableSso.
        loginSession.isEnableSso = false
        routeLogin(context, loginSession, fragment)
    }

    /**
     * scene：0 单点登录，2 平台登录，3 快捷登录，4 短信登录，14 最近登录
     */
    @JvmStatic
    fun openLoginScreen(
        activity: Context, scene: Int, fragment: Fragment?, session: LoginSession
    ) {
        val screen = session.ui
        // C0A0L1    登录页面展示
        if (session.firstEnterLogin) {
            // The page statistic is recorded only on the first entry, tagged with the scene and
            // with half or full screen.
            StatisticsApi.recordPageStatistic(
                "C0A0L1",
                scene,
                if (screen == UI.HALF_SCREEN) SceneType.HALF_SCREEN else SceneType.FULL_SCREEN
            )
        }
        // In half screen, an existing AccountSdkLoginScreenActivity swaps pages itself and
        // receives the fragment. Any other context starts that activity with the scene, and the
        // fragment is not passed on.
        if (screen == UI.HALF_SCREEN) {
            if (activity is AccountSdkLoginScreenActivity) {
                activity.showPage(scene, fragment, session)
            } else {
                AccountSdkLoginScreenActivity.start(activity, session, scene)
            }
        } else {
            // Full screen maps each scene to its own activity and does not pass the fragment on.
            // Scenes that are not listed, such as 1, open nothing.
            when (scene) {
                0 -> AccountSdkLoginSsoActivity.start(activity, session)
                2 -> AccountSdkPlatformLoginActivity.start(activity, session)
                3 -> AccountSdkLoginActivity.start(activity, session)
                4 -> AccountSdkLoginSmsActivity.start(activity, session)
                14 -> AccountSdkLoginRecentActivity.start(activity, session)
                else -> {}
            }
        }
    }

    /**
     * Email login always starts a full activity, whatever session.ui says.
     */
    fun openEmailLogin(activity: Context, loginSession: LoginSession) {
        AccountSdkLoginEmailActivity.start(activity, loginSession)
    }

    /** 结合历史记录进行手机号登录路由 */
    fun loginWithPhone(
        activity: Context,
        loginSession: LoginSession,
        fragment: Fragment?,
        history: AccountSdkUserHistoryBean? = null
    ) {
        // With singleAccount forced true, a failed quick-login check always ends in SMS and never
        // in the platform page.
        routeHistoryLogin(activity, loginSession, fragment, history, true)
    }

    /**
     * Starts the phone activity directly, bypassing openLoginScreen and its first-entry statistic.
     */
    fun openPhoneLogin(activity: Context, loginSession: LoginSession) {
        AccountSdkLoginPhoneActivity.startLogin(activity, loginSession)
    }

    /** 打开登录页 */
    fun openLoginPage(activity: Context, loginSession: LoginSession, fragment: Fragment?) {
        // A reason that is already set, for example by setReasonAndCondition, is kept; only an
        // empty one gets the default before scene 2 opens.
        if (loginSession.reason.isNullOrEmpty()) {
            loginSession.reason = "6"
        }
        openLoginScreen(activity, 2, fragment, loginSession)
    }


    /**
     * 根据路由条件设置埋点的reason和condition
     */
    private fun setReasonAndCondition(
        session: LoginSession,
        isSilentLoginDisabled: Boolean,
        hasHistory: Boolean,
        hasPassword: Boolean,
        isThirdLogined: Boolean
    ) {
        //是否打开登录历史
        val hasOpenHistory = AccountFeatureSwitch.isLoginHistoryEnabled()
        // reason gets a non-null value on every path below, and condition stays null unless reason
        // is "0".
        var reason: String? = null
        var condition: String? = null
        // When auto login is disabled, the reason depends only on the history switch and whether a
        // record exists. For example, the switch on with no record gives "1".
        if (isSilentLoginDisabled) {
            reason = if (hasOpenHistory) {
                if (hasHistory) {
                    "2"
                } else {
                    "1"
                }
            } else {
                "3"
            }
        } else {
            // preferredPhone is always true here, because this branch runs only when auto login is
            // not disabled.
            val conditionMap = mapOf(
                "preferredPhone" to !isSilentLoginDisabled,
                "loginHistoryEnable" to hasOpenHistory,
                "lockHaveHistory" to hasHistory,
                "isThirdLogined" to isThirdLogined,
                "devicePassword" to hasPassword,
                "silentLoginStatus" to AccountFeatureSwitch.isSilentLoginEnabled()
            )

            // For example, the switch on, a record present, a password present and silent login on
            // give "0" plus the JSON condition. With silent login off the result is "4", and with
            // no password it is "5".
            if (hasOpenHistory && hasHistory) {
                if (hasPassword) {
                    if (AccountFeatureSwitch.isSilentLoginEnabled()) {
                        reason = "0"
                        condition = JsonUtil.toJson(conditionMap)
                    } else {
                        reason = "4"
                    }
                } else {
                    reason = "5"
                }
            } else {
                // Without the history switch or a record, the result depends on single-account
                // mode: "6" alone, or otherwise "0" with the condition.
                if (AccountFeatureSwitch.isSingleAccountMode()) {
                    reason = "6"
                } else {
                    reason = "0"
                    condition = JsonUtil.toJson(conditionMap)
                }
            }

        }
        // Both fields are overwritten, so a condition from an earlier call is cleared whenever the
        // new reason is not "0".
        session.reason = reason
        session.condition = condition
    }

    private fun log(msg: String) {
        // Prefixes every router message so the router's lines share one tag in the debug log.
        AccountSdkLog.debug("AccountSdkLoginRouter: $msg")
    }
}
