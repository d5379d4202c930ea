package com.renvozo.library.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.open.AccountUserBean;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that signed in on this device, newest first, with the device password of each;
 * kept in the ACCOUNT_TABLE preferences.
 */
public final class CredentialStore {

    static final String TABLE = "ACCOUNT_TABLE";
    static final String KEY_HISTORY = "PREFERENCES_KEY_USER_HISTORY";
    static final String KEY_DEVICE_PASSWORD = "PREFERENCES_KEY_DEVICE_LOGIN_PWD";

    private CredentialStore() {
    }

    static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(TABLE, Context.MODE_PRIVATE);
    }

    /** A copy of the stored list, newest first; empty when nothing is stored. */
    public static synchronized List<AccountSdkUserHistoryBean> getUserHistoryList() {
        List<AccountSdkUserHistoryBean> list = JsonUtil.fromJson(prefs().getString(KEY_HISTORY, ""),
                new TypeToken<List<AccountSdkUserHistoryBean>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    static synchronized void saveList(List<AccountSdkUserHistoryBean> list) {
        prefs().edit().putString(KEY_HISTORY, JsonUtil.toJson(list)).apply();
    }

    /** The account that signed in last, or null. */
    public static AccountSdkUserHistoryBean getLastUserHistory() {
        List<AccountSdkUserHistoryBean> list = getUserHistoryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Puts bean first, replacing the entry with its uid; a kept device password is not lost. */
    public static synchronized void save(AccountSdkUserHistoryBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUid())) {
            return;
        }
        List<AccountSdkUserHistoryBean> list = getUserHistoryList();
        int index = list.indexOf(bean);
        if (index >= 0) {
            AccountSdkUserHistoryBean old = list.remove(index);
            if (TextUtils.isEmpty(bean.getDevicePassword())) {
                bean.setDevicePassword(old.getDevicePassword());
            }
            if (TextUtils.isEmpty(bean.getPlatform())) {
                bean.setPlatform(old.getPlatform());
            }
        }
        list.add(0, bean);
        saveList(list);
    }

    /** Records a login of user on platform, with the device password the server handed out. */
    public static void saveCredential(AccountUserBean user, String platform, String devicePassword) {
        AccountSdkUserHistoryBean bean = new AccountSdkUserHistoryBean();
        bean.setUid(String.valueOf(user.getId()));
        bean.setScreen_name(user.getScreenName());
        bean.setAvatar(user.getAvatar());
        bean.setPhone_cc(String.valueOf(user.getPhoneCc()));
        bean.setPhone(user.getPhone());
        bean.setEmail(user.getEmail());
        bean.setVip(user.getVip());
        bean.setPlatform(platform);
        bean.setDevicePassword(devicePassword);
        save(bean);
        saveDevicePassword(devicePassword);
    }

    /** Sets the device password of the stored account uid. */
    public static synchronized void saveCredential(String uid, String devicePassword) {
        List<AccountSdkUserHistoryBean> list = getUserHistoryList();
        for (AccountSdkUserHistoryBean bean : list) {
            if (TextUtils.equals(uid, bean.getUid())) {
                bean.setDevicePassword(devicePassword);
            }
        }
        saveList(list);
        saveDevicePassword(devicePassword);
    }

    private static void saveDevicePassword(String devicePassword) {
        if (!TextUtils.isEmpty(devicePassword)) {
            prefs().edit().putString(KEY_DEVICE_PASSWORD, devicePassword).apply();
        }
    }

    /** The device password of the last login that had one, or "". */
    public static String getStoredDevicePassword() {
        return prefs().getString(KEY_DEVICE_PASSWORD, "");
    }
}
