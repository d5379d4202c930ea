/*
 * Static entry point of the account SDK. Token and user getters turn the stored client id into a
 * connect bean through AccountTokenUtils, and fall back to an empty value when the bean is not
 * valid. Configuration getters delegate to one shared AccountSdkStore. Login, bind, logout and web
 * flows start here and report back through the process-wide login-status and event live data and
 * the EventBus default instance. Initialization is lazy: isReady calls ensureInitialized, which
 * reads the client id and secret and fetches app configuration once, when ready first turns true;
 * setClientConfig sets the same flag directly.
 */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkExtraBuilder;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.bind.AccountQuickBindActivity;
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;
import com.renvozo.library.account.activity.screen.bind.AccountQuickBindDialogActivity;
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginDataBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkConfigurationUtil;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.PlaceholderUtil;
import com.renvozo.library.account.util.DefaultLiveData;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginUtil;
import com.renvozo.library.account.util.login.LoginRouter;
import com.renvozo.library.account.util.login.QuickLoginUtils;
import com.renvozo.library.account.util.JsonUtil;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.webview.core.CommonWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.livedata.AccountEventLiveData;
import account.livedata.AccountLiveEvent;
import account.login.AccountUserLogoutEvent;

import analytics.AccountAnalytics;

import org.greenrobot.eventbus.EventBus;
import app.filter2.NameFilter;
import app.huawei.HuaweiSupportChecker;
import loginconfig.AccountConfig;
import loginconfig.DownloadEntity;
import loginconfig.DownloadListener;
import login.LoginBuilder;
import app.login.LoginCallbackRegistry;
import loginconfig.OverlayManager;
import loginconfig.RequestConfig;

import config.AccountFeatureSwitch;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkFacade {


    /**
     * Shared login-state live data that starts at FALSE; getLoginStatus hands it to observers.
     */
    private static final DefaultLiveData<Boolean> loginStatus = new DefaultLiveData<>(Boolean.FALSE);
    /**
     * Process-wide stream of account events; logoutWithScene posts each logout event here as well
     * as on EventBus.
     */
    private static final AccountEventLiveData eventBus = new AccountEventLiveData();
    /**
     * Single store behind every configuration getter in this class; it caches the client id and
     * secret after the first manifest read.
     */
    private static final AccountSdkStore sessionStore = new AccountSdkStore();
    public static Exception lastException;
    /**
     * Turns true once a non-empty client id is known; it is volatile so a value set by
     * setClientConfig or ensureInitialized is seen by other threads calling isReady.
     */
    private static volatile boolean ready = false;
    /**
     * Shared filter returned by getTokenFilter; it delegates to filterToken, which answers false
     * for every value.
     */
    private static NameFilter tokenFilter = value -> filterToken(value);
    /**
     * True only until the first startAccountLogin call that gets past the null-context check; that
     * call passes it to the builder as the first-entry flag and then clears it.
     */
    private static boolean firstRun = true;

    /**
     * Returns null rather than an empty string when the bean is not valid, unlike the other token
     * getters in this class.
     */
    public static String getOpenAccessToken() {
        String rawData = sessionStore.getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            String result = bean.getOpen_access_token();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("MTAccount getOpenAccessToken");
            }
            return result;
        }
        return null;
    }

    private static boolean filterToken(String value) {
        return false;
    }

    public static DownloadListener getRequestHandler() {
        return sessionStore.getRequest();
    }

    public static DownloadEntity getAccountCallback() {
        return sessionStore.getCallback();
    }

    public static PublishStatus getPublishStatus() {
        return sessionStore.getPublishStatus();
    }

    public static String getRefreshToken() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getRefresh_token();
        }
        return "";
    }

    /**
     * Returns 0 when no valid login bean is found, in the same way getExpiresAt does.
     */
    public static long getRefreshExpiresAt() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getRefresh_expires_at();
        }
        return 0;
    }

    @NonNull
    public static AccountLogReport getLogReport() {
        return sessionStore.getLogReport();
    }

    public static String getSdkVersion() {
        return sessionStore.getSdkVersion();
    }

    /**
     * With fromExtraInfo true the JSON comes from the user connect bean, otherwise from the login
     * connect bean; empty JSON or any thrown failure yields null, and the failure is logged.
     */
    public static AccountUserBean getUserBean(boolean fromExtraInfo) {
        AccountUserBean userBean = null;
        try {
            if (fromExtraInfo) {
                String userExtraInfo = getUserExtraInfo();
                if (!TextUtils.isEmpty(userExtraInfo)) {
                    userBean = JsonUtil.fromJson(userExtraInfo, AccountUserBean.class);
                }
            } else {
                String userExtra = getUserExtra();
                if (!TextUtils.isEmpty(userExtra)) {
                    userBean = JsonUtil.fromJson(userExtra, AccountUserBean.class);
                }
            }
        } catch (Throwable e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
        return userBean;
    }

    /**
     * Reads the "phone" field from the user info JSON and returns an empty string when the info is
     * empty, malformed or has no non-empty phone.
     */
    public static String getUserBindPhone() {
        String userExtra = getUserExtraInfo();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("getUserBindPhone() userInfo: " + userExtra);
        }
        String userPhone = "";
        if (!TextUtils.isEmpty(userExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(userExtra);
                if (!TextUtils.isEmpty(jsonObject.optString("phone"))) {
                    userPhone = jsonObject.optString("phone");
                }
            } catch (JSONException e) {
                AccountSdkLog.errorWithException(e.toString(), e);
            }
        }
        return userPhone;
    }


    public static String getUid() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getUid();
        }
        return "";
    }

    @Deprecated
    public static String getUserExtra() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getUser_ex();
        }
        return "";
    }

    @Deprecated
    public static String getUserExtraInfo() {
        String rawData = getClientId();
        // Reads the user connect bean instead of the login connect bean that getUserExtra uses.
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getUserConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getUser_ex();
        }
        return "";
    }

    public static OverlayManager getStatsCallback() {
        return sessionStore.getStatsCallback();
    }

    public static boolean isVerified() {
        return sessionStore.isVerified();
    }

    public static boolean isLoginAllowed() {
        return sessionStore.isLoginAllowed();
    }

    public static boolean isTestEnv() {
        return sessionStore.isTestEnv();
    }

    /**
     * Logged in means a non-empty access token from a valid login bean; logoutWithScene and
     * clearLoginState check this first and do nothing otherwise.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }


    public static boolean isDisabledFeature() {
        // no analytics hook is ever provided, so there is nothing to query
        sessionStore.getAnalytics();
        throw new NullPointerException();
    }

    public static boolean isSkipPrivacy() {
        return sessionStore.isSkipPrivacy();
    }

    /**
     * Passes the stored client id as launch data and null as the third launch argument.
     */
    public static void openWebView(Activity activity, String action) {
        AccountSdkWebViewActivity.launch(activity, getClientId(), null, action);
    }

    /**
     * The last two arguments reach launch in swapped order, so setPasswordWithParams passes the
     * page path as action2 to make it the third launch argument.
     */
    public static void openWebViewWithParams(Activity activity, String params, String action, String action2) {
        AccountSdkWebViewActivity.launch(activity, params, action2, action);
    }

    public static void startAccountLogin(Context context, LoginBuilder builder) {

        // A null context makes the call a no-op: no login screen opens and firstRun keeps its
        // value.
        if (context == null) {
            return;
        }
        // Without a builder, login opens full screen with default settings.
        if (builder == null) {
            builder = new LoginBuilder(UI.FULL_SCREEN);
        }
        final UI ui = builder.getUi();
        // Half screen sets the shared login mode to 1; every other UI value sets it to 0.
        switch (ui) {
            case HALF_SCREEN:
                AccountSdkLoginUtil.loginMode = 1;
                break;
            default:
                AccountSdkLoginUtil.loginMode = 0;
                break;
        }
        AccountSdkLoginDataBean loginData = builder.getLoginData();
        // A subtitle resource id of 0 means none; any other id is turned into text here, where a
        // context is available.
        if (loginData != null && loginData.getDialogSubTitle() != 0) {
            builder.setDialogSubTitle(context.getString(loginData.getDialogSubTitle()));
        }
        // The callback is registered only for an Activity context, so a callback given with any
        // other context is not registered here.
        if (context instanceof Activity) {
            if (builder.getCallback() != null) {
                LoginCallbackRegistry.register((Activity) context, builder.getCallback());
            }
        }
        builder.setLaunched(true);

        AccountAnalytics.INSTANCE.setScenesEnter(builder.getScenesEnter());

        // Example: the first such call in the process marks the builder as a first entry, and
        // every later call passes false.
        builder.setFirstEnterLogin(firstRun);
        firstRun = false;
        LoginRouter.loginWithBuilder(context, builder);
    }


    /**
     * Logs out with UI 0, the full-screen scene and no phone data.
     */
    public static void logout() {
        logoutWithScene(0, SceneType.FULL_SCREEN, null);
    }

    public static void logoutWithScene(int ui, SceneType sceneType, AccountSdkPhoneExtra phoneData) {

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("logout");
        }
        // Nothing is posted when no access token is held, so a repeated logout sends no second
        // event.
        if (isLoggedIn()) {
            MTYYSDK.logout();
            AccountTokenUtils.setLogoutFlag(true);
            // Subscribers are reached twice, once through the EventBus default instance and once
            // through the live event stream.
            AccountUserLogoutEvent logoutEvent = new AccountUserLogoutEvent(ui, sceneType, phoneData);
            EventBus.getDefault().post(logoutEvent);
            getEventBus().postValue(new AccountLiveEvent(13, logoutEvent));

        }
    }

    /**
     * Ends the session like logoutWithScene, but sets the logout flag to false and posts no logout
     * event.
     */
    public static void clearLoginState() {
        if (isLoggedIn()) {
            MTYYSDK.logout();
            AccountTokenUtils.setLogoutFlag(false);
        }
    }

    /**
     * The UI mode first passes through the feature switch. A non-empty quick-login phone picks the
     * quick bind screen, otherwise the regular bind screen, and useActivity picks the full
     * activity over the dialog-style one.
     */
    public static void startBind(Activity activity, BindUIMode bindUIMode, AccountSdkBindDataBean bean, boolean useActivity) {
        BindUIMode applyedUIMode = AccountFeatureSwitch.applySwitch(bindUIMode);
        boolean hasLogin = !TextUtils.isEmpty(QuickLoginUtils.getQuickLoginPhone(activity));
        if (hasLogin) {
            if (useActivity) {
                AccountQuickBindActivity.start(activity, applyedUIMode, bean);
            } else {
                AccountQuickBindDialogActivity.start(activity, applyedUIMode, bean);
            }
        } else {
            if (useActivity) {
                activity.startActivity(AccountSdkBindActivity.createStartIntent(activity, applyedUIMode, bean, "", false, true));
            } else {
                AccountSdkBindPhoneDialogActivity.launch(activity, applyedUIMode, bean);
            }
        }
    }

    public static void executeWebJump(Activity activity, CommonWebView webView, PlatformToken platformToken, AccountSdkPlatform platform, int requestCode) {
        AccountWebJumper.jumpToWebPage(activity, webView, platformToken, platform, requestCode, null);
    }

    /**
     * Opens the forget-password dispatch page for the stored client id and hands params to
     * AccountSdkExtraBuilder together with the page path.
     */
    public static void openForgetPassword(Activity activity, String params) {
        AccountSdkExtra extra = new AccountSdkExtra(getClientId(), false);
        AccountSdkExtraBuilder.buildWebExtra(extra, "/index.html#/client/dispatch?action=forget", params);
        AccountSdkWebViewActivity.launch(activity, extra);
    }

    public static void loginThird(FragmentActivity activity, PlatformToken platformToken, AccountSdkPlatform platform) {
        AccountSdkLoginThirdUtil.requestLogin(activity, platformToken, platform, null);
    }

    public static NameFilter getTokenFilter() {
        return tokenFilter;
    }

    public static void setAgreedFlag(boolean agreedFlag) {
        // Stored as a static on PrivacyConsentFlags, so the value is shared process-wide.
        PrivacyConsentFlags.agreedFlag = agreedFlag;
    }

    /**
     * This value is what isLoggedIn tests; an empty string means there is no valid login bean.
     */
    public static String getAccessToken() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getAccess_token();
        }
        return "";
    }

    public static void setSecondaryFlag(boolean secondaryFlag) {
        // Stored as a static on PrivacyConsentFlags, so the value is shared process-wide.
        PrivacyConsentFlags.secondaryFlag = secondaryFlag;
    }

    public static long getExpiresAt() {
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        if (AccountTokenUtils.isBeanValid(bean)) {
            return bean.getExpires_at();
        }
        return 0;
    }

    public static String getWebZipPath() {
        return "webH5/MTAccountWebUI/v3.3.7.0.zip";
    }

    public static String getIndexPage() {
        return "index.html";
    }

    public static String getWebUiFolder() {
        return "MTAccountWebUI";
    }

    /**
     * Overrides the manifest values and sets ready directly, so a later ensureInitialized finds
     * ready already true and fetches no configuration; an empty client id sets ready to false.
     */
    public static void setClientConfig(String clientId, String clientSecret) {
        sessionStore.setClientConfig(clientId, clientSecret);
        ready = !TextUtils.isEmpty(clientId);
    }

    public static PlaceholderUtil getAccountUtil() {
        return sessionStore.getAccountUtil();
    }

    public static void setEnabled(boolean enabled) {
        sessionStore.setEnabled(enabled);
    }

    /**
     * Returned as MutableLiveData, so any caller can post a login state that reaches every
     * observer.
     */
    public static MutableLiveData<Boolean> getLoginStatus() {
        return loginStatus;
    }

    public static void setOpenAccessToken(String accessToken) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("MTAccount setOpenAccessToken");
        }
        String rawData = getClientId();
        AccountSdkLoginConnectBean bean = AccountTokenUtils.getLoginConnectBean(rawData);
        // Only a null bean stops the update; the bean does not have to pass isBeanValid, and the
        // changed bean is saved back under the client id.
        if (bean != null) {
            bean.setOpen_access_token(accessToken);
            AccountTokenUtils.saveConnectBean(bean, getClientId());
        }
    }

    public static boolean isAgreedFlag() {
        return PrivacyConsentFlags.agreedFlag;
    }

    public static void setPassword(Activity activity) {
        setPasswordWithParams(activity, null);
    }

    public static boolean isSecondaryFlag() {
        return PrivacyConsentFlags.secondaryFlag;
    }

    public static void setPasswordWithParams(Activity activity, String params) {
        // Example: "a=1" becomes "&a=1", while "&a=1", null and an empty string pass through
        // unchanged.
        if (!TextUtils.isEmpty(params) && !params.startsWith("&")) {
            params = "&" + params;
        }
        // After the swap in openWebViewWithParams, launch receives the client id, then the
        // set-password path, then params.
        openWebViewWithParams(activity, getClientId(), params, "/index.html#/client/dispatch?action=set_password");
    }


    /**
     * Uses the same quick-login test as startBind, but returns the intent without starting it and
     * passes no bind data.
     */
    public static Intent getBindIntent(Activity activity, BindUIMode bindUIMode, String from) {
        BindUIMode applyedUIMode = AccountFeatureSwitch.applySwitch(bindUIMode);
        boolean hasLogin = !TextUtils.isEmpty(QuickLoginUtils.getQuickLoginPhone(activity));
        if (!hasLogin) {
            return AccountSdkBindActivity.createIntent(activity, applyedUIMode, from);
        } else {
            return AccountQuickBindActivity.createIntent(activity, applyedUIMode, null, from);
        }
    }

    /**
     * Sets the caller's tokens and expiry times on the extra instead of reading tokens from the
     * store.
     */
    public static void openCancellation(Context context, String sdk2AccessToken, long sdk2AccessTokenExpiredAt, String sdk2RefreshToken, long refreshTokenExpiredAt) {
        AccountSdkExtra extra = new AccountSdkExtra(getClientId());
        AccountSdkExtraBuilder.buildWebExtra(extra,
                "index.html#/client/dispatch?action=cancellation&cancellation_type=all&close_webview=1",
                null);
        extra.setAccessToken(sdk2AccessToken);
        extra.setAccessTokenExpireAt(sdk2AccessTokenExpiredAt);
        extra.setRefreshToken(sdk2RefreshToken);
        extra.setRefreshTokenExpireAt(refreshTokenExpiredAt);
        AccountSdkWebViewActivity.launch(context, extra);
    }

    public static String getAdditionalInfo() {
        return sessionStore.getAdditionalInfo();
    }

    public static AccountEventLiveData getEventBus() {
        return eventBus;
    }


    /**
     * With the current store this yields
     * {"identityAuthMethods":{"zhima":false,"webank":false,"alibabaCloud":false}}; null comes back
     * only if building the JSON throws.
     */
    public static JsonObject buildIdentityAuthMethods() {
        try {
            JsonObject result = new JsonObject();
            JsonObject methods = new JsonObject();
            methods.addProperty("zhima", false);
            methods.addProperty("webank", false);
            methods.addProperty("alibabaCloud", sessionStore.isAlibabaCloudEnabled());
            result.add("identityAuthMethods", methods);
            return result;
        } catch (Exception e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
        return null;
    }

    public static int getRetryCount() {
        return sessionStore.getRetryCount();
    }

    public static String getEnvironmentUrl() {
        return sessionStore.getEnvironmentUrl();
    }

    public static RequestConfig getRequestConfig() {
        return sessionStore.getRequestConfig();
    }

    @NonNull
    public static List<AccountSdkPlatform> getPlatformList() {
        // Copies the stored platforms and appends APPLE unless it is already there. Example: a
        // null or empty array gives [APPLE], and an array that already holds APPLE is returned as
        // it is.
        AccountSdkPlatform[] old = sessionStore.getPlatforms();
        ArrayList<AccountSdkPlatform> result = new ArrayList<>(3);
        if (old != null && old.length > 0) {
            Collections.addAll(result, old);
        }
        if (!result.contains(AccountSdkPlatform.APPLE)) {
            result.add(AccountSdkPlatform.APPLE);
        }
        return result;
    }

    @NonNull
    public static List<AccountSdkPlatform> getPlatformListWithConfig(AccountSdkClientConfigs configs) {
        AccountSdkPlatform[] old = sessionStore.getPlatforms();
        ArrayList<AccountSdkPlatform> result = new ArrayList<>();
        if (old != null && old.length > 0) {
            Collections.addAll(result, old);
        }

        if (!configs.getEnable_yy()) {
            result.add(AccountSdkPlatform.YY_LIVE);
        }

        if (!HuaweiSupportChecker.isHuaweiSupported()) {
            result.add(AccountSdkPlatform.HUAWEI);
        }

        if (!result.contains(AccountSdkPlatform.APPLE)) {
            result.add(AccountSdkPlatform.APPLE);
        }

        return result;
    }

    public static boolean isEnabled() {
        return sessionStore.isEnabled();
    }

    public static AccountSdkClientConfigs getClientConfigs() {
        return AccountSdkClientConfigs.getInstance();
    }

    public static String getClientId() {
        return sessionStore.getClientId();
    }

    public static String getClientSecret() {
        return sessionStore.getClientSecret();
    }

    public static AccountConfig getConfig() {
        return sessionStore.getAccountInfo();
    }

    /**
     * Loads the client id and secret from the manifest if they are not set yet; the first load
     * fetches the SDK's app configuration (its feature switches and login icons).
     */
    public static void ensureInitialized() {
        sessionStore.loadClientId();
        sessionStore.loadClientSecret();
        // The previous state is kept so configuration is fetched only when ready changes from
        // false to true. Example: the first call with a manifest id fetches it, and a second call
        // does not.
        boolean wasReady = ready;
        ready = !TextUtils.isEmpty(sessionStore.getClientId());
        if (ready && !wasReady) {
            AccountSdkConfigurationUtil.refreshConfiguration(BaseApplication.getApplication());
        }
    }

    public static boolean isReady() {
        // Each call retries lazy initialization until a client id is found.
        if (!ready) {
            ensureInitialized();
        }
        return ready;
    }

    /**
     * API and web hosts both resolve to the same environment URL that the store picks.
     */
    public static String getApiHost() {
        return getEnvironmentUrl();
    }

    /** The host of the account web pages. */
    public static String getWebHost() {
        return getEnvironmentUrl();
    }

    /** The account UI experiments this app takes part in. */
    public static AccountAbTests getAbTestHelper() {
        return AccountAbTests.INSTANCE;
    }

    /** No account UI experiment is configured for this app, so each one reads as off. */
    public static final class AccountAbTests {
        static final AccountAbTests INSTANCE = new AccountAbTests();

        public boolean isEnabled(String experiment) {
            return false;
        }
    }

    /** What a failed login-state lookup reports: whether a token is still held. */
    public static boolean getLoginFailedStatus() {
        return isLoggedIn();
    }
}
