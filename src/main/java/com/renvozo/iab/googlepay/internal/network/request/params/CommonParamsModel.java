/*
 * Holds device and app details used as common request parameters, read lazily. Each value is
 * fetched from AppInfoUtil or GooglePay on first use and the stored copy is returned afterwards. A
 * value counts as unread while it is empty, or 0 for the build. So a lookup that returns an empty
 * string or 0 is repeated on the next call instead of being cached.
 */
package com.renvozo.iab.googlepay.internal.network.request.params;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.iab.googlepay.GooglePay;

import billing3.AppInfoUtil;

public class CommonParamsModel {

    private String mLanguage = "";
    private String mChannelId = "";
    private String mVersion = "";
    private int mBuild = 0;
    private String mPkgName = "";
    private String mDisplayName = "";
    private String mModel = "";
    private String mOs = "";

    /**
     * Package-private, so instances can only be made from classes in this package, such as
     * CommonParamsManager.
     */
    CommonParamsModel() {

    }

    public int readBuild(Context context) {
        // Zero marks an unread build, so the context is only consulted until a non-zero version
        // code has been stored.
        if (mBuild == 0) {
            mBuild = AppInfoUtil.getVersionCode(context);
        }
        return mBuild;
    }

    public String readChannelId() {
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = GooglePay.getChannel();
        }
        return mChannelId;
    }

    public String readDisplayName(Context context) {
        if (TextUtils.isEmpty(mDisplayName)) {
            mDisplayName = AppInfoUtil.getAppName(context);
        }
        return mDisplayName;
    }

    public String readLanguage() {
        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = AppInfoUtil.getLanguage();
        }
        return mLanguage;
    }

    public String readModel() {
        if (TextUtils.isEmpty(mModel)) {
            mModel = AppInfoUtil.getModel();
        }
        return mModel;
    }

    public String readOs() {
        if (TextUtils.isEmpty(mOs)) {
            mOs = AppInfoUtil.getOs();
        }
        return mOs;
    }

    public String readPkgName(Context context) {
        if (TextUtils.isEmpty(mPkgName)) {
            mPkgName = AppInfoUtil.getPackageName(context);
        }
        return mPkgName;
    }

    public String readVersion(Context context) {
        if (TextUtils.isEmpty(mVersion)) {
            mVersion = AppInfoUtil.getVersionName(context);
        }
        return mVersion;
    }

}
