package com.renvozo.library.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone number handed between the login screens: its area code and the number. */
public class AccountSdkPhoneExtra implements Parcelable {

    private String areaCode;
    private String phoneNumber;

    public AccountSdkPhoneExtra(String areaCode, String phoneNumber) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    public AccountSdkPhoneExtra(AccountSdkVerifyPhoneDataBean bean) {
        this(bean.getPhoneCC(), bean.getPhoneNum());
    }

    protected AccountSdkPhoneExtra(Parcel in) {
        areaCode = in.readString();
        phoneNumber = in.readString();
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountSdkPhoneExtra> CREATOR = new Creator<AccountSdkPhoneExtra>() {
        @Override
        public AccountSdkPhoneExtra createFromParcel(Parcel in) {
            return new AccountSdkPhoneExtra(in);
        }

        @Override
        public AccountSdkPhoneExtra[] newArray(int size) {
            return new AccountSdkPhoneExtra[size];
        }
    };
}
