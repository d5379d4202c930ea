/*
 * Completes a login from a server login bean: it may first divert to a profile web page, then it
 * saves tokens and credentials and announces the result. handleLoginResult is the core, and the
 * other two entry points call it with no request code. If the same access token logs in while a
 * login already exists, it only posts a refresh event on the main thread. A different token clears
 * the old login and posts a switch session. With no prior login, typeEvent 2 posts a switch event
 * and any other value posts a logout event. Each of these is sent both to the facade's event bus
 * and to EventCenter.
 */
package com.renvozo.library.account.util.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkExtraBuilder;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.library.account.util.CredentialStore;
import com.renvozo.library.account.util.InvalidatedSessionUid;
import com.renvozo.library.account.util.JsonUtil;
import com.renvozo.library.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import event.EventCenter;

import account.livedata.AccountLiveEvent;

import account.login.AccountLogoutEvent;
import account.login.AccountSwitchEvent;
import account.login.SwitchAccountSession;

import loginui.AccountCallback;

public class LoginSuccessHandler {
    /**
     * Milliseconds since the epoch, set only on the switch and first-login paths, never when the
     * same account logs in again.
     */
    public static long lastLoginTime;

    /**
     * Wraps the bean's token fields into a map with a single entry keyed by the SDK's own client
     * id. handleLoginResult attaches this map to the bean before saving it.
     */
    public static Map<String, AccountModuleClientBean> buildModuleClientMap(
            AccountSdkLoginSuccessBean responseBean) {
        Map<String, AccountModuleClientBean> moduleClientHashMap = new HashMap<>();
        AccountModuleClientBean accountModuleClientBean = new AccountModuleClientBean();
        accountModuleClientBean.setClient_id(String.valueOf(responseBean.getClient_id()));
        accountModuleClientBean.setAccess_token(responseBean.getAccess_token());
        accountModuleClientBean.setRefresh_token(responseBean.getRefresh_token());
        accountModuleClientBean.setExpires_at(responseBean.getExpires_at());
        accountModuleClientBean.setRefresh_time(responseBean.getRefresh_time());
        accountModuleClientBean.setRefresh_expires_at(responseBean.getRefresh_expires_at());
        moduleClientHashMap.put(AccountSdkFacade.getClientId(), accountModuleClientBean);
        return moduleClientHashMap;
    }

    /**
     * Fired when the same account logs in again, in place of the switch or logout events.
     */
    private static void postLoginEvent() {
        AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(7, Boolean.TRUE));
    }

    /**
     * 处理登陆成功 Action
     *
     * @return true成功进行登陆，false 需要先完善资料
     */
    public static boolean handleLoginSuccess(final Activity activity, final String platform,
        final AccountSdkLoginSuccessBean responseBean) {
        return handleLoginResult(activity, platform, responseBean, null, false);
    }

    /**
     * 处理登陆成功 Action
     *
     * @return true成功进行登陆，false 需要先完善资料
     */
    public static boolean handleLoginResult(final Activity activity, final String platform,
        final AccountSdkLoginSuccessBean responseBean, String requestCode, boolean forceLogin) {
        // A null bean returns false, just as the profile case does, so a false result does not by
        // itself mean a profile page was opened.
        if (responseBean == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("login failed. loginResponseBean: null");
            }
            return false;
        }

        // The platform is filled in only when the bean has none, so a platform sent by the server
        // takes precedence over the argument.
        if (TextUtils.isEmpty(responseBean.getPlatform())) {
            responseBean.setPlatform(platform);
        }

        int typeEvent = responseBean.getTypeEvent();
        int loginType;
        // This is the login type passed to the profile page. It is 3 whenever a platform is set;
        // otherwise it is 2 for typeEvent 1 and 1 for any other value. For example, a null
        // platform with typeEvent 2 gives 1.
        if (responseBean.getPlatform() != null) {
            loginType = 3;
        } else {
            if (typeEvent == 1) {
                loginType = 2;
            } else {
                loginType = 1;
            }
        }

        // Cleared before any other step, including the early return for the profile page below.
        InvalidatedSessionUid.setUid("");
        AccountCallback callback = AccountSdkFacade.getAccountCallback();
        // onLoginStart runs only for a callback that is not yet handled. It runs before the
        // profile check, so it is called even when this method then returns false.
        if (null != callback && !callback.isHandled()) {
            callback.onLoginStart();
        }

        // When this opens the profile page, the login is not saved and nothing below runs.
        boolean showUserInfoForm = showUserInfoFormIfNeeded(activity, responseBean, loginType);

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(">>>> loginSuccessAction ! showUserInfo=" + showUserInfoForm);
        }

        if (showUserInfoForm) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("需要先完善下资料页");
            }
            return false;
        }

        boolean isLogged = AccountSdkFacade.isLoggedIn();

        // A switch means a login already exists and its access token differs from the new one. The
        // same token counts as the current account logging in again.
        boolean isSwitched = isLogged
            && !TextUtils.equals(AccountSdkFacade.getAccessToken(), responseBean.getAccess_token());

        boolean switchAccount = isSwitched;

        if (switchAccount) {
            // Done before the new bean is saved below, so the old session is removed first and the
            // new one is written afterwards.
            AccountSdkFacade.clearLoginState();
        }

        // The map is attached before saveLoginBean so that the stored bean includes the per-client
        // tokens.
        Map<String, AccountModuleClientBean> accountModuleClientHashMap = buildModuleClientMap(responseBean);
        responseBean.setModuleClientBean(accountModuleClientHashMap);

        AccountTokenUtils.saveLoginBean(responseBean, AccountSdkFacade.getClientId());

        //更新用户和密码
        if (responseBean.getUser() != null) {
            CredentialStore.saveCredential(responseBean.getUser(),
                responseBean.getPlatform(), responseBean.getDevice_login_pwd());
        }

        //已登录且账号未切换
        if (isLogged && !switchAccount) {
            // When the current account logs in again, listeners are only notified, on the main
            // looper. The method returns before lastLoginTime is updated.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    postLoginEvent();
                }
            });
            return true;
        }

        Boolean isOldLoginWay = AccountSdkFacade.getClientConfigs().getUse_sdk_profile();
        // A missing or true use_sdk_profile counts as isNewLoginWay, despite the variable's name.
        boolean isNewLoginWay = isOldLoginWay == null || isOldLoginWay;

        // True only when use_sdk_profile is false and the server asks for the profile form. The
        // opposite case already returned early through showUserInfoFormIfNeeded.
        boolean isShowLoginOrBindPhone = !isNewLoginWay && responseBean.isShow_user_info_form();

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(">>>> loginSuccessAction ! switchAccount " + switchAccount
                + ", AccessToken=" + AccountSdkFacade.getAccessToken()
                + ", UserMessage=" + AccountSdkFacade.getUserBean(true));
        }

        // The whole bean goes into whichever event is sent, as JSON.
        String jsonStr = JsonUtil.toJson(responseBean);
        if (switchAccount) {
            SwitchAccountSession loginSession = new SwitchAccountSession(activity, responseBean.getPlatform(),
                jsonStr, requestCode);
            loginSession.setLoginSuccess(isShowLoginOrBindPhone);
            // On a switch, typeEvent 2 marks the session as needing a bound phone, and any other
            // value marks it as agreed.
            if (typeEvent == 2) {
                loginSession.setBindPhoneRequired(true);
            } else {
                loginSession.setAgreed(true);
            }
            loginSession.setForceLogin(forceLogin);
            AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(6
                , loginSession));
            EventCenter.getInstance().post(loginSession);

        } else {
            // With no previous login, typeEvent 2 sends an AccountSwitchEvent and any other value
            // sends an AccountLogoutEvent. Both carry the same fields.
            if (typeEvent == 2) {
                AccountSwitchEvent accountSwitchEvent =
                    new AccountSwitchEvent(activity, responseBean.getPlatform(),
                        jsonStr, requestCode);
                accountSwitchEvent.showUserInfoForm = isShowLoginOrBindPhone;
                accountSwitchEvent.forceLogin = forceLogin;
                AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(1
                    , accountSwitchEvent));
                EventCenter.getInstance().post(accountSwitchEvent);
            } else {
                AccountLogoutEvent accountLogoutEvent =
                    new AccountLogoutEvent(activity, responseBean.getPlatform(),
                        jsonStr, requestCode);
                accountLogoutEvent.showUserInfoForm = isShowLoginOrBindPhone;
                accountLogoutEvent.forceLogin = forceLogin;
                AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(0
                    , accountLogoutEvent));
                EventCenter.getInstance().post(accountLogoutEvent);
            }
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 处理登陆成功 Action
     *
     * @return true成功进行登陆，false 需要先完善资料
     */
    public static boolean handleLoginResultWithFlag(final Activity activity, final String platform,
            final AccountSdkLoginSuccessBean responseBean, boolean forceLogin) {
        return handleLoginResult(activity, platform, responseBean, null, forceLogin);
    }

    /**
     * Clears the static loginResponseJson on every call. It then opens the profile web page when
     * the bean asks for the form and use_sdk_profile is missing or true, and returns true only in
     * that case.
     */
    public static boolean showUserInfoFormIfNeeded(@Nullable Activity activity, AccountSdkLoginSuccessBean responseBean, int loginType) {
        AccountSdkJsFunGetRegisterResponse.loginResponseJson = null;
        boolean showUserInfo = responseBean.isShow_user_info_form();
        Boolean isOldLoginWay = AccountSdkFacade.getClientConfigs().getUse_sdk_profile();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(
                "AccountSdkLogin showUserInfo show_user_info_form:" + showUserInfo
                    + " , use_sdk_profile=" + isOldLoginWay);
        }
        if (showUserInfo && (isOldLoginWay == null || isOldLoginWay)) {
            // Holds the bean as JSON in a static field until the next call to this method clears
            // it.
            AccountSdkJsFunGetRegisterResponse.loginResponseJson = JsonUtil.toJson(responseBean);

            AccountSdkExtra extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
            String profileUrl = "/index.html#/client/dispatch?action=profile";
            String moduleParams = "&profile_type=" + loginType;
            AccountSdkExtraBuilder.buildWebExtra(extra, profileUrl, moduleParams);
            extra.addToken = false;
            extra.fromLogin = true;
            // A null activity falls back to the application context for the launch.
            AccountSdkWebViewActivity.launch(activity == null ? BaseApplication.getApplication() : activity,
                extra);
            return true;
        }
        return false;
    }
}
