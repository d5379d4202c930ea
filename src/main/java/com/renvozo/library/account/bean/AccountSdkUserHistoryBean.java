/*
 * Models one stored history user, extending AccountSdkBaseBean and written and read with Gson
 * through the @SerializedName keys. The transient fields, the three refresh flags and
 * showLoginMethodList, are skipped by Gson, so a record read back from JSON has them all false.
 * Identity is the uid alone: equals and hashCode ignore every other field, so two records with the
 * same uid collapse in a set or match in a list lookup. toString dumps the declared fields by
 * reflection only while debug logging is enabled.
 */
package com.renvozo.library.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.account.util.AccountSdkLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 本地历史记录用户数据
 *
 */
public class AccountSdkUserHistoryBean extends AccountSdkBaseBean {

    @SuppressWarnings("unused")
    @SerializedName("uid")
    private String uid;

    @SuppressWarnings("unused")
    @SerializedName("screen_name")
    private String screen_name;

    @SuppressWarnings("unused")
    @SerializedName("avatar")
    private String avatar;

    @SuppressWarnings("unused")
    @SerializedName("platform")
    private String platform;

    @SuppressWarnings("unused")
    @SerializedName("one_click")
    private String one_click;

    @SuppressWarnings("unused")
    @SerializedName("phone_cc")
    private String phone_cc;

    @SuppressWarnings("unused")
    @SerializedName("phone")
    private String phone;

    @SuppressWarnings("unused")
    @SerializedName("email")
    private String email;

    /**
     * Starts true in a newly constructed bean, so a record hides from recent lists only after
     * setShowInRecent(false) or JSON carrying false.
     */
    @SuppressWarnings("unused")
    @SerializedName("showInRecent")
    private boolean showInRecent = true;

    @SuppressWarnings("unused")
    @SerializedName("devicePassword")
    private String devicePassword;

    /**
     * Starts as an empty AccountVipBean, but setVip(null) can leave it null, so getVip callers
     * cannot rely on a non-null value.
     */
    @SuppressWarnings("unused")
    @SerializedName("vip")
    private AccountVipBean vip = new AccountVipBean();

    @SuppressWarnings("unused")
    private String loginHistory;

    /**
     * 强制刷新登录设备密码
     */
    private transient boolean refreshDevicePassword;

    /**
     * 强制刷新手机号码
     */
    private transient boolean refreshPhone;

    /**
     * 强制刷新VIP开通状态
     */
    private transient boolean refreshVip;

    /**
     * 设备密码开关
     */
    @SerializedName("devicePasswordEnable")
    private boolean devicePasswordEnable = true;

    /**
     * 是否显示登录列表
     */
    private transient boolean showLoginMethodList;
    /** 登录列表
     */
    @SerializedName("method_list")
    private List<LoginMethod> loginMethodList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOne_click() {
        return one_click;
    }

    public void setOne_click(String one_click) {
        this.one_click = one_click;
    }

    public String getPhone_cc() {
        return phone_cc;
    }

    public void setPhone_cc(String phone_cc) {
        this.phone_cc = phone_cc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isShowInRecent() {
        return showInRecent;
    }

    public void setShowInRecent(boolean showInRecent) {
        this.showInRecent = showInRecent;
    }

    /**
     * Uses the switch-checked form, so it returns null whenever devicePasswordEnable is false,
     * even if a password is stored.
     */
    public String getDevicePassword() {
        return getDevicePassword(true);
    }

    /**
     * 获取设备密码
     *
     * @param needToJudgeFounder 是否判断走开关
     * @return 设备密码
     */
    public String getDevicePassword(boolean needToJudgeFounder) {
        // Passing false skips the switch and returns the stored password even while
        // devicePasswordEnable is false.
        if (needToJudgeFounder && !this.devicePasswordEnable) {
            return null;
        }
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public AccountVipBean getVip() {
        return vip;
    }

    public void setVip(AccountVipBean vip) {
        this.vip = vip;
    }

    public String getLoginHistory() {
        return loginHistory;
    }

    public void setLoginHistory(String loginHistory) {
        this.loginHistory = loginHistory;
    }

    public boolean isDevicePasswordEnable() {
        return devicePasswordEnable;
    }

    public void setDevicePasswordEnable(boolean devicePasswordEnable) {
        this.devicePasswordEnable = devicePasswordEnable;
    }

    public boolean isRefreshDevicePassword() {
        return refreshDevicePassword;
    }

    public void setRefreshDevicePassword(boolean refreshDevicePassword) {
        this.refreshDevicePassword = refreshDevicePassword;
    }

    public boolean isRefreshPhone() {
        return refreshPhone;
    }

    public void setRefreshPhone(boolean refreshPhone) {
        this.refreshPhone = refreshPhone;
    }

    public boolean isRefreshVip() {
        return refreshVip;
    }

    public void setRefreshVip(boolean refreshVip) {
        this.refreshVip = refreshVip;
    }

    public boolean isShowLoginMethodList() {
        return showLoginMethodList;
    }

    public void setShowLoginMethodList(boolean showLoginMethodList) {
        this.showLoginMethodList = showLoginMethodList;
    }

    public List<LoginMethod> getLoginMethodList() {
        return loginMethodList;
    }

    public void setLoginMethodList(List<LoginMethod> loginMethodList) {
        this.loginMethodList = loginMethodList;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null uids as equal, and instanceof lets a subclass instance
        // equal a base instance with the same uid.
        if (this == obj) return true;
        if (!(obj instanceof AccountSdkUserHistoryBean)) return false;
        AccountSdkUserHistoryBean that = (AccountSdkUserHistoryBean) obj;
        return TextUtils.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null uid hashes to 0, so the beans that equals treats as equal for
        // null uid share a hash.
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String toString() {
        // Any level other than NONE produces the field dump; at NONE the superclass toString is
        // used.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringBuilder json = new StringBuilder();
            json.append("***** AccountSdkUserHistoryBean *****");
            json.append("\n");
            // Uses the runtime class, so a subclass instance lists only the subclass's own fields.
            // Transient fields are included; the devicePassword value is masked.
            for (Field field : getClass().getDeclaredFields()) {
                if (!field.isAccessible()) {
                    // Needed to read private fields; the flag is set only when not already
                    // accessible and is left on afterwards.
                    field.setAccessible(true);
                }
                try {
                    String key = field.getName();
                    Object value = "devicePassword".equals(key) ? "***" : field.get(this);
                    json.append(key).append(":").append(value).append(";\n");
                } catch (IllegalAccessException e) {
                    // A failed read is logged and only that field is left out; the loop goes on
                    // with the remaining fields.
                    AccountSdkLog.errorWithException(e.toString(), e);
                }
            }
            return json.toString();
        }
        return super.toString();
    }
}
