/*
 * Builds the shared request parameters sent with network calls. One instance, created when the
 * class loads, reads device and app values through a single CommonParamsModel and copies each
 * non-empty value into the caller's map. That model caches the values between calls. Callers get
 * the instance with getInstance and then pass a map to addCommonParams, which overwrites any
 * entries that already use the same keys.
 */
package com.renvozo.iab.googlepay.internal.network.request.params;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import billing3.DownloadEntity;

public class CommonParamsManager {
    private static final String OS_PLATFORM_VALUE = "android";
    /**
     * Created when the class loads, so getInstance needs no locking and returns the same object on
     * every call.
     */
    private static CommonParamsManager sManager = new CommonParamsManager();
    /**
     * Kept for the life of the singleton, so values read once are reused across requests.
     */
    private final CommonParamsModel mCommonParamsModel = new CommonParamsModel();

    private CommonParamsManager() {

    }

    private static void addParam(String key, String value, Map<String, String> params) {
        // Null and empty values are skipped, so the key is left out rather than sent blank.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * 添加通用参数
     */
    private void doAddParams(@NonNull Context context, @NonNull CommonParamsModel commonParamsModel, @NonNull HashMap<String, String> params) {
        String strLanguage = commonParamsModel.readLanguage();
        String strChannel = commonParamsModel.readChannelId();
        String appVersionName = commonParamsModel.readVersion(context);
        int build = commonParamsModel.readBuild(context);
        String pkgName = commonParamsModel.readPkgName(context);
        String displayName = commonParamsModel.readDisplayName(context);
        String model = commonParamsModel.readModel();
        String os = commonParamsModel.readOs();
        addParam("language", strLanguage, params);
        addParam("version", appVersionName, params);
        addParam("app_version", appVersionName, params);
        addParam("model", model, params);
        addParam("os", os, params);
        addParam("osplatform", OS_PLATFORM_VALUE, params);
        addParam("channel", strChannel, params);
        // A build of 0 or less becomes an empty string, which addParam drops; a build of 57 is
        // sent as "57".
        addParam("build", build > 0 ? "" + build : "", params);//版本号
        addParam("bundleid", pkgName, params);//bundleId
        addParam("displayname", displayName, params);//名称
        // Concatenating with "" always yields non-empty text, even for a null result, so net_type
        // is added on every call.
        addParam("net_type", (DownloadEntity.getNetworkType(context)) + "", params);
        addParam("sdk_version", "3.4.5", params);//sdk版本号
        addParam("sdk_name", "MTIABSDK", params);//sdk名称
    }

    public static CommonParamsManager getInstance() {
        return sManager;
    }

    /**
     * 添加通用参数
     */
    public void addCommonParams(@NonNull Context context, @NonNull HashMap<String, String> params) {
        doAddParams(context, mCommonParamsModel, params);
    }

}
