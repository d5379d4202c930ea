/*
 * Serializable holder of phone-verification data with plain getters and setters; getPhoneEncode
 * and getType derive display values from phoneNum and from.
 */
package com.renvozo.library.account.bean;

import com.renvozo.library.account.util.login.QuickLoginUtils;

import java.io.Serializable;

/**
 * @description 传递短信验证页面的验证数据
 *
 */
public class AccountSdkVerifyPhoneDataBean implements Serializable {

    private String phoneCC;

    private String phoneNum;

    /**
     * Int flag read by getType: 1 means register, and any other value, including the default 0,
     * means verification.
     */
    private int from;

    private String platform;

    private String accountId;

    private String pwd;

    private String accountName;

    private String loginData;

    public String getPhoneEncode() {
        // Masking is delegated to QuickLoginUtils.maskPhone; phoneNum itself keeps the unmasked
        // number, and getPhoneNum returns it unchanged.
        return QuickLoginUtils.maskPhone(phoneNum);
    }

    public String getPhoneCC() {
        return phoneCC;
    }

    public void setPhoneCC(String phoneCC) {
        this.phoneCC = phoneCC;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getType() {
        // Only the exact value 1 selects "register"; for example from 2 or -1 still returns
        // "verification".
        return from == 1 ? "register" : "verification";
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }
}
