/*
 * Base for gid requests that send both the saved gid record and freshly collected device
 * identifiers. The constructor snapshots the saved record from GidManager, a new GidInfo for this
 * device, the first-launch flag, and system and display details. buildJsonData wraps these as
 * old_info, current_info and bi next to the subclass's request array. GidNetRequest then encrypts
 * and frames the resulting string.
 */
package com.renvozo.library.analytics.gid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;

import app.device.AppInfo;
import utils.DeviceInfo;
import app.device.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.SdkLog;

abstract class GidInfoRequest<Result> extends GidNetRequest<Result> {
    protected final GidInfo oldInfo, currentInfo;
    protected final String deviceModel, systemVersion, resolution, language;
    protected final boolean firstLaunch;

    GidInfoRequest(@NonNull AnalyticsControl control) {
        super(control);
        // Everything is captured here, so a request sends the state as of construction even if the
        // saved record changes before buildJsonData runs.
        oldInfo = GidManager.getSavedGidInfo(control);
        currentInfo = new GidInfo(control);
        firstLaunch = GidManager.isFirstLaunch(control);

        // Taken from the freshly collected record, so bi.model always equals current_info.model.
        deviceModel = currentInfo.mDeviceModel;
        systemVersion = DeviceInfo.getSystemVersion(control);
        resolution = DeviceInfo.getResolution(control.getContext(), control);
        language = AppInfo.getLocaleString();
    }

    @Override
    protected String buildJsonData() {
        final GidInfo oldInfo = this.oldInfo, currentInfo = this.currentInfo;
        final JSONObject jsonOldInfo, jsonCurrentInfo, jsonBiInfo;
        final String gid = oldInfo.getId();

        // With no saved id, old_info is sent as an empty object. A "" id is still sent as "",
        // while a null id leaves the gid key out, as JSONObject.put removes a key given null.
        if (TextUtils.isEmpty(gid)) {
            jsonOldInfo = new JSONObject();
        } else {
            jsonOldInfo = JsonWrapper.wrap(new JSONObject())
                    .putString("imei", oldInfo.mImei)
                    .putString("iccid", oldInfo.mIccId)
                    .putString("android_id", oldInfo.mAndroidId)
                    .putString("mac_addr", oldInfo.mMac)
                    .putString("advertising_id", oldInfo.mAdsId)
                    .putString("g_uuid", oldInfo.mGuuId)
                    .putString("vaid", oldInfo.mVaid)
                    .putString("oaid", oldInfo.mOaid)
                    .putString("aaid", oldInfo.mAaid)
                    .putString("model", oldInfo.mDeviceModel)
                    .get();
        }

        jsonCurrentInfo = JsonWrapper.wrap(new JSONObject())
                .putString("imei", currentInfo.mImei)
                .putString("iccid", currentInfo.mIccId)
                .putString("android_id", currentInfo.mAndroidId)
                .putString("mac_addr", currentInfo.mMac)
                .putString("advertising_id", currentInfo.mAdsId)
                .putString("g_uuid", currentInfo.mGuuId)
                .putString("vaid", currentInfo.mVaid)
                .putString("oaid", currentInfo.mOaid)
                .putString("aaid", currentInfo.mAaid)
                .putString("model", currentInfo.mDeviceModel)
                .get();

        jsonBiInfo = JsonWrapper.wrap(new JSONObject())
                .putBoolean("first", firstLaunch)
                .putString("model", deviceModel)
                .putString("systemVersion", systemVersion)
                .putString("resolution", resolution)
                .putString("language", language)
                .get();

        final JSONObject request = new JSONObject();
        // A JSONException is only logged; keys added before it are still serialised and returned.
        try {
            request.put("gid", gid);
            request.put("old_info", jsonOldInfo);
            request.put("current_info", jsonCurrentInfo);
            request.put("bi", jsonBiInfo);
            request.put("request", buildRequestArray());
        } catch (JSONException e) {
            SdkLog.exception(logTag, "build req fail", e);
        }

        return request.toString();
    }

    /**
     * Supplies the array placed under "request"; it is called once per buildJsonData.
     */
    protected abstract JSONArray buildRequestArray();
}
