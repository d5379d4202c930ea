/*
 * Keeps the signed-in user's profile as one JSON string under PREFERENCES_KEY_USER in the private
 * ACCOUNT_TABLE preferences, and edits it one field group at a time. Each update reads that
 * string, parses it with JsonUtil into an AccountUserBean, changes some fields, serializes the
 * bean again and writes it back with apply(). If nothing parses from the stored string, the
 * profile edits are skipped, except in saveUser, which then stores the given bean as it is. Phone,
 * screen name, avatar and profile changes are also copied into a user history record through
 * CredentialStore.save or UserHistoryRemover.update.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.AccountUserBean;
import com.renvozo.library.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserStore {

    /**
     * Returns the stored profile parsed from JSON. Every caller in this class treats a null result
     * as meaning no user is stored.
     */
    public static AccountUserBean getUser() {
        SharedPreferences sp =
                BaseApplication.getApplication().getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
        String user = sp.getString("PREFERENCES_KEY_USER", "");
        AccountSdkLog.debug("original user data: " + user);
        return JsonUtil.fromJson(user, AccountUserBean.class);
    }

    /**
     * Records a new bound phone in two places. First, a history record for the current uid, with
     * refreshPhone set, is saved through CredentialStore even when no profile is stored. Then the
     * stored profile is updated if one exists. Example: phoneCc 86 with an empty phone saves
     * phone_cc "86" in the history and sets hasPhone to false in the profile.
     */
    public static void updatePhone(int phoneCc, String phone) {
        SharedPreferences sp =
                BaseApplication.getApplication().getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);

        AccountSdkUserHistoryBean accountSdkUserHistoryBean = new AccountSdkUserHistoryBean();
        accountSdkUserHistoryBean.setUid(AccountSdkFacade.getUid());
        accountSdkUserHistoryBean.setPhone_cc(String.valueOf(phoneCc));
        accountSdkUserHistoryBean.setPhone(phone);
        accountSdkUserHistoryBean.setRefreshPhone(true);
        CredentialStore.save(accountSdkUserHistoryBean);

        // getUser re-reads the preferences, so this edit starts from what is stored after the
        // history save above.
        AccountUserBean accountUserBean = getUser();
        if (accountUserBean != null) {
            accountUserBean.setPhoneCc(phoneCc);
            accountUserBean.setPhone(phone);
            // hasPhone follows the new number: a null or empty phone marks the phone as removed.
            accountUserBean.setHasPhone(!TextUtils.isEmpty(phone));

            String user = JsonUtil.toJson(accountUserBean);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("PREFERENCES_KEY_USER", user);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a getUser call right after this already sees the new phone.
            editor.apply();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("update user data: " + user);
            }
        }
    }

    /**
     * Copies only the screen name and avatar from the history bean into the stored profile, then
     * hands the same bean to UserHistoryRemover.update.
     */
    public static void updateScreenNameAndAvatar(AccountSdkUserHistoryBean accountSdkUserHistoryBean) {
        SharedPreferences sp =
                BaseApplication.getApplication().getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
        String user = sp.getString("PREFERENCES_KEY_USER", "");
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("original user data: " + user);
        }
        AccountUserBean accountUserBean = JsonUtil.fromJson(user, AccountUserBean.class);
        // With no stored profile the method returns here, so the history update below is skipped
        // as well.
        if (accountUserBean == null) {
            return;
        }
        accountUserBean.setScreenName(accountSdkUserHistoryBean.getScreen_name());
        accountUserBean.setAvatar(accountSdkUserHistoryBean.getAvatar());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_KEY_USER", JsonUtil.toJson(accountUserBean));
        editor.apply();

        // 保存登录用户数据
        UserHistoryRemover.update(accountSdkUserHistoryBean);
    }

    /**
     * Merges a freshly fetched user into the stored profile and then saves a history record
     * through CredentialStore. The user argument must not be null, because its getters are called
     * on every path.
     */
    public static void saveUser(final AccountUserBean user) {
        SharedPreferences sp =
                BaseApplication.getApplication().getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String result = sp.getString("PREFERENCES_KEY_USER", "");
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("original user data: " + result);
        }
        AccountUserBean accountUserBean = JsonUtil.fromJson(result, AccountUserBean.class);
        if (accountUserBean != null) {
            // Fields are copied one by one. Any field of the stored bean that is not listed here,
            // such as its id or assocPhoneEncoded, keeps its stored value.
            accountUserBean.setScreenName(user.getScreenName());
            accountUserBean.setCountry(user.getCountry());
            accountUserBean.setProvince(user.getProvince());
            accountUserBean.setCityName(user.getCityName());
            accountUserBean.setCountryName(user.getCountryName());
            accountUserBean.setProvinceName(user.getProvinceName());
            accountUserBean.setCity(user.getCity());
            accountUserBean.setCityName(user.getCityName());
            accountUserBean.setAvatar(user.getAvatar());
            accountUserBean.setAvatarHttps(user.getAvatarHttps());

            accountUserBean.setLocation(user.getLocation());
            accountUserBean.setGender(user.getGender());
            accountUserBean.setBirthday(user.getBirthday());
            accountUserBean.setDescription(user.getDescription());

            accountUserBean.setCreatedAt(user.getCreatedAt());

            accountUserBean.setHasPhone(user.isHasPhone());
            accountUserBean.setPhoneCc(user.getPhoneCc());
            accountUserBean.setPhone(user.getPhone());
            accountUserBean.setHasAssocPhone(user.isHasAssocPhone());
            accountUserBean.setAssocPhone(user.getAssocPhone());
            accountUserBean.setAssocPhoneCc(user.getAssocPhoneCc());
            accountUserBean.setAssocUid(user.getAssocUid());

            accountUserBean.setEmail(user.getEmail());
            accountUserBean.setEmailVerified(user.isEmailVerified());

            accountUserBean.setExternalPlatforms(user.getExternalPlatforms());
            accountUserBean.setHasPassword(user.isHasPassword());

            accountUserBean.setIdcardStatus(user.getIdcardStatus());
            accountUserBean.setBlueVStatus(user.getBlueVStatus());
            accountUserBean.setRedVStatus(user.getRedVStatus());

            accountUserBean.setProfileStatus(user.getProfileStatus());

            accountUserBean.setWalletFlag(user.getWalletFlag());
            accountUserBean.setOverseasStatus(user.getOverseasStatus());
            accountUserBean.setSilentLoginStatus(user.getSilentLoginStatus());

            accountUserBean.setVip(user.getVip());
        } else {
            // With no readable stored profile, the incoming bean is stored whole, including fields
            // the merge above leaves out.
            accountUserBean = user;
        }
        editor.putString("PREFERENCES_KEY_USER", JsonUtil.toJson(accountUserBean));
        editor.apply();
        // The history record is built from the incoming user, not from the merged profile.
        AccountSdkUserHistoryBean userHistory = new AccountSdkUserHistoryBean();
        // The uid is the numeric id as text, so an id of 12345 is saved as "12345".
        userHistory.setUid(String.valueOf(user.getId()));
        userHistory.setVip(user.getVip());
        userHistory.setScreen_name(user.getScreenName());
        userHistory.setAvatar(user.getAvatar());
        userHistory.setRefreshVip(true);
        userHistory.setPhone_cc(String.valueOf(user.getPhoneCc()));
        userHistory.setEmail(user.getEmail());
        userHistory.setPhone(user.getPhone());
        CredentialStore.save(userHistory);
    }

    /**
     * 解绑关联手机号
     *
     * @param data 包含 phone 的 JSON 数据
     */
    public static void unbindAssocPhone(String data) {
        // data must parse as a JSON object. A parse error is logged and leaves storage untouched.
        try {
            JSONObject jsonObject = new JSONObject(data);
            SharedPreferences sp = BaseApplication.getApplication()
                    .getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
            String result = sp.getString("PREFERENCES_KEY_USER", "");
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("original user data: " + result);
            }
            AccountUserBean user = JsonUtil.fromJson(result, AccountUserBean.class);
            if (user == null) {
                return;
            }
            String phone = jsonObject.optString("phone");
            // The associated phone is cleared only when the non-empty phone in data equals the
            // stored assocPhone exactly. Example: data {"phone":"111"} against a stored assocPhone
            // of "222" changes no field, but the profile is still written back below.
            if (!TextUtils.isEmpty(phone) && phone.equals(user.getAssocPhone())) {
                user.setAssocUid(0L);
                user.setAssocPhone("");
                user.setAssocPhoneCc(0);
                user.setHasAssocPhone(false);
            }
            SharedPreferences.Editor editor = sp.edit();
            String userJson = JsonUtil.toJson(user);
            editor.putString("PREFERENCES_KEY_USER", userJson);
            editor.apply();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("update user data: " + userJson);
            }
        } catch (JSONException e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }

    }

    /**
     * 保存关联手机号
     *
     * @param context 上下文参数
     * @param bean    登录数据 bean
     */
    public static void saveAssocPhone(Context context, AccountSdkLoginSuccessBean bean) {
        // Reads through the passed context instead of BaseApplication, but uses the same
        // preferences file and key.
        SharedPreferences sp = context.getSharedPreferences("ACCOUNT_TABLE",
                Context.MODE_PRIVATE);
        String result = sp.getString("PREFERENCES_KEY_USER", "");
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("original user data: " + result);
        }
        AccountUserBean user = JsonUtil.fromJson(result, AccountUserBean.class);
        if (user != null) {
            user.setAssocUid(bean.getAssocUid());
            user.setAssocPhone(bean.getAssocPhone());
            user.setAssocPhoneCc(bean.getAssocPhoneCc());
            user.setAssocPhoneEncoded(bean.getAssocPhoneEncoded());
            // hasAssocPhone is set to true whatever values the login bean carries.
            user.setHasAssocPhone(true);
            SharedPreferences.Editor editor = sp.edit();
            String userJson = JsonUtil.toJson(user);
            editor.putString("PREFERENCES_KEY_USER", userJson);
            editor.apply();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("update user data: " + userJson);
            }
        }
    }

    // 更新用户绑定的手机号信息
    public static void updateUserBindPhone(String data) {
        // Any exception, including a JSON parse error, is caught and only logged as a warning when
        // logging is on. Because the history update runs first, a failure after it leaves the
        // history changed but not the profile.
        try {
            JSONObject jsonObject = new JSONObject(data);
            AccountSdkUserHistoryBean accountSdkUserHistoryBean = new AccountSdkUserHistoryBean();
            accountSdkUserHistoryBean.setUid(AccountSdkFacade.getUid());
            // optInt gives 0 when phone_cc is missing or not numeric, so the history then receives
            // "0".
            int phoneCc = jsonObject.optInt("phone_cc");
            accountSdkUserHistoryBean.setPhone_cc(String.valueOf(phoneCc));
            accountSdkUserHistoryBean.setPhone(jsonObject.optString("phone"));
            UserHistoryRemover.update(accountSdkUserHistoryBean);

            SharedPreferences sp = BaseApplication.getApplication()
                    .getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
            String result = sp.getString("PREFERENCES_KEY_USER", "");
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("original user data: " + result);
            }
            AccountUserBean user = JsonUtil.fromJson(result, AccountUserBean.class);
            if (user != null) {
                user.setPhoneCc(phoneCc);
                user.setPhone(accountSdkUserHistoryBean.getPhone());

                // Each assoc field is applied only when its text form is non-empty. optString
                // turns numbers into text, so an assoc_uid of 42 passes this check and optLong
                // then reads 42. Assoc fields missing from data keep their stored values.
                if (!TextUtils.isEmpty(jsonObject.optString("assoc_uid"))) {
                    user.setAssocUid(jsonObject.optLong("assoc_uid"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("assoc_phone_cc"))) {
                    user.setAssocPhoneCc(jsonObject.optInt("assoc_phone_cc"));
                }

                // Only a non-empty assoc_phone sets hasAssocPhone to true. This method never sets
                // it to false.
                if (!TextUtils.isEmpty(jsonObject.optString("assoc_phone"))) {
                    user.setAssocPhone(jsonObject.optString("assoc_phone"));
                    user.setHasAssocPhone(true);
                }

                SharedPreferences.Editor editor = sp.edit();
                String userJson = JsonUtil.toJson(user);
                editor.putString("PREFERENCES_KEY_USER", userJson);
                editor.apply();
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("update user data: " + userJson);
                }
            }
        } catch (Exception e) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.warning("updateUserBindPhone " + e.toString());
            }
        }
    }
}
