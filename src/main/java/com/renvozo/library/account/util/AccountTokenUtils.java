package com.renvozo.library.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.application.BaseApplication;

import java.util.UUID;

/**
 * The tokens of the signed-in account, kept per client id in the ACCOUNT_TABLE preferences, and
 * the device's own ids that the account requests send.
 */
public final class AccountTokenUtils {

    private static final String KEY_CONNECT = "PREFERENCES_KEY_CONNECT_";
    private static final String KEY_DEVICE_ID = "PREFERENCES_KEY_DEVICE_ID";
    private static final String KEY_UNLOGIN_TOKEN = "PREFERENCES_KEY_UNLOGIN_TOKEN";
    private static final String KEY_LOGOUT_FLAG = "PREFERENCES_KEY_LOGOUT_FLAG";
    /** The signed-in user, where AccountUserStore reads and updates it (bind, unbind, profile). */
    private static final String KEY_USER = "PREFERENCES_KEY_USER";

    private AccountTokenUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(BaseApplication.getApplication());
    }

    /** The stored login of clientId, or null. */
    public static AccountSdkLoginConnectBean getLoginConnectBean(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        AccountSdkLoginConnectBean bean = JsonUtil.fromJson(prefs().getString(KEY_CONNECT + clientId, ""), AccountSdkLoginConnectBean.class);
        if (bean != null) {
            bean.setUser_ex(prefs().getString(KEY_USER, bean.getUser_ex()));
        }
        return bean;
    }

    public static AccountSdkLoginConnectBean getUserConnectBean(String clientId) {
        return getLoginConnectBean(clientId);
    }

    /** Like {@link #getLoginConnectBean} but never null: an empty bean when nothing is stored. */
    public static AccountSdkLoginConnectBean getCallOauthBeanNoSync(String clientId) {
        AccountSdkLoginConnectBean bean = getLoginConnectBean(clientId);
        return bean == null ? new AccountSdkLoginConnectBean() : bean;
    }

    public static boolean isBeanValid(AccountSdkLoginConnectBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getAccess_token());
    }

    /** True while the access token has not expired (expires_at is in seconds; 0 never expires). */
    public static boolean isLoginValid(AccountSdkLoginConnectBean bean) {
        return isBeanValid(bean) && (bean.getExpires_at() == 0 || bean.getExpires_at() * 1000 > System.currentTimeMillis());
    }

    public static boolean isRefreshTokenValid(AccountSdkLoginConnectBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getRefresh_token())
                && (bean.getRefresh_expires_at() == 0 || bean.getRefresh_expires_at() * 1000 > System.currentTimeMillis());
    }

    public static void saveConnectBean(AccountSdkLoginConnectBean bean, String clientId) {
        if (bean == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        prefs().edit().putString(KEY_CONNECT + clientId, JsonUtil.toJson(bean)).apply();
    }

    /** Stores the tokens and the user of a login for clientId, and tells the login observers. */
    public static void saveLoginBean(AccountSdkLoginSuccessBean login, String clientId) {
        if (login == null) {
            return;
        }
        AccountSdkLoginConnectBean old = getLoginConnectBean(clientId);
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(login.getAccess_token());
        bean.setExpires_at(login.getExpires_at());
        bean.setRefresh_token(login.getRefresh_token());
        bean.setRefresh_expires_at(login.getRefresh_expires_at());
        bean.setRefresh_time(login.getRefresh_time());
        bean.setWebview_token(login.getWebview_token());
        if (login.getUser() != null) {
            bean.setUid(String.valueOf(login.getUser().getId()));
            bean.setUser_ex(JsonUtil.toJson(login.getUser()));
            prefs().edit().putString(KEY_USER, bean.getUser_ex()).apply();
        } else if (old != null) {
            bean.setUid(login.getUid() != 0 ? String.valueOf(login.getUid()) : old.getUid());
            bean.setUser_ex(old.getUser_ex());
        } else if (login.getUid() != 0) {
            bean.setUid(String.valueOf(login.getUid()));
        }
        saveConnectBean(bean, clientId);
        prefs().edit().putBoolean(KEY_LOGOUT_FLAG, false).apply();
        notifyLoginChanged();
    }

    public static void saveOauthBean(AccountSdkLoginSuccessBean login, String clientId) {
        saveLoginBean(login, clientId);
    }

    public static void saveAccessToken(AccountSdkLoginSuccessBean login, String clientId) {
        saveLoginBean(login, clientId);
    }

    public static void clearOauthBean(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            prefs().edit().remove(KEY_CONNECT + clientId).remove(KEY_USER).apply();
        }
        notifyLoginChanged();
    }

    public static void clearToken() {
        clearOauthBean(AccountSdkFacade.getClientId());
    }

    public static void clear() {
        clearToken();
    }

    /**
     * Signs the SDK's client out (its tokens and user are dropped and the login observers told),
     * keeping whether the user chose to log out.
     */
    public static void setLogoutFlag(boolean loggedOut) {
        prefs().edit().putBoolean(KEY_LOGOUT_FLAG, loggedOut).apply();
        clearToken();
    }

    /** Posts the current login state to {@link AccountSdkFacade#getLoginStatus()}. */
    public static void notifyLoginChanged() {
        AccountSdkFacade.getLoginStatus().postValue(isBeanValid(getLoginConnectBean(AccountSdkFacade.getClientId())));
    }

    /** The access token of the SDK's client id, or "". */
    public static String getAccessToken(Context context) {
        AccountSdkLoginConnectBean bean = getLoginConnectBean(AccountSdkFacade.getClientId());
        return isBeanValid(bean) ? bean.getAccess_token() : "";
    }

    /** A random id made once per installation. */
    public static String getDeviceId(Context context) {
        return stored(context, KEY_DEVICE_ID);
    }

    /** The token sent by requests made before any login; made once per installation. */
    public static String getUnloginToken(Context context) {
        return stored(context, KEY_UNLOGIN_TOKEN);
    }

    private static synchronized String stored(Context context, String key) {
        SharedPreferences sp = prefs(context);
        String value = sp.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, value).apply();
        }
        return value;
    }
}
