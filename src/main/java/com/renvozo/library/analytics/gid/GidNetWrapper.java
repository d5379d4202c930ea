/*
 * Gid registration request. It sends the saved record's identifiers as old_info and the freshly
 * collected ones as current_info, plus device details and the stored update count. The reply is
 * turned into a GidInfo: on status 1 or 2 the gid from the decrypted JSON is written into
 * currentInfo, and any other status clears the id while recording the status. The returned object
 * is the same currentInfo passed in, changed in place, so callers holding that reference see the
 * update.
 */
package com.renvozo.library.analytics.gid;

import android.content.Context;
import android.text.TextUtils;

import analytics3.AnalyticsControl;

import app.device.CpuInfo;
import utils.DeviceInfo;
import app.device.JsonWrapper;
import app.device.NetworkChecker;

import org.json.JSONObject;

import logging.SdkLog;

import storage.PrefKey;

class GidNetWrapper extends GidNetRequest<GidInfo> {
    private final GidInfo oldInfo, currentInfo;
    private final JSONObject deviceInfo;
    private final String updateCount;

    //for TEST
    private final short testStatus;

    GidNetWrapper(AnalyticsControl control, GidInfo currentInfo, GidInfo oldInfo) {
        super(control);
        this.currentInfo = currentInfo;
        this.oldInfo = oldInfo;
        // Device details are gathered once here and reused by every buildJsonData call.
        this.deviceInfo = buildDeviceInfo(control);
        this.updateCount = control.getEventConfig().get(PrefKey.N_ANDROID_UPDATE_COUNT);

        this.testStatus = 0;
    }

    /**
     * A null control or context gives an empty object, so buildJsonData still has an object to put
     * under device_info.
     */
    private JSONObject buildDeviceInfo(AnalyticsControl control) {
        if (control == null) {
            return new JSONObject();
        }

        Context context = control.getContext();
        if (context == null) {
            return new JSONObject();
        }

        return JsonWrapper.wrap(new JSONObject())
                .putString("device_model", DeviceInfo.getDeviceModel(control))
                .putString("brand", DeviceInfo.getBrand(control))
                .putString("os_type", "Android")
                .putString("os_version", DeviceInfo.getSystemVersion(control))
                .putString("carrier", NetworkChecker.getCarrier(context, null, control))
                .putString("network", NetworkChecker.getNetworkType(context, null, control))
                .putString("cpu_processor", CpuInfo.getCpuModelIfAllowed(context, control))
                .putString("cpu_abis", CpuInfo.getAbiListIfAllowed(control))
                .get();
    }

    @Override
    protected String buildJsonData() {
        final GidInfo oldInfo = this.oldInfo, currentInfo = this.currentInfo;
        final JSONObject jsonOldInfo, jsonCurrentInfo, jsonRequest;
        final String gid = oldInfo.getId();

        // As in GidInfoRequest, with no saved id old_info is an empty object.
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

        // Unlike GidInfoRequest, there is no bi section or request array; device_info and
        // android_update_count are sent instead.
        jsonRequest = JsonWrapper.wrap(new JSONObject())
                .putString("gid", gid)
                .putString("sdk_version", "7.0.2-beta-2")
                .putObject("old_info", jsonOldInfo)
                .putObject("current_info", jsonCurrentInfo)
                .putObject("device_info", deviceInfo)
                .putString("android_update_count", updateCount)
                .get();

        return jsonRequest.toString();
    }

    @Override
    protected GidInfo parseResponse(String jsonData, short status) {
        final GidInfo currentInfo = this.currentInfo;

        // A status 1 or 2 reply with no JSON, or with no non-empty gid, returns null and leaves
        // currentInfo unchanged.
        if (status == 1 || status == 2) {
            if (jsonData == null) {
                return null;
            }

            String gid = JsonWrapper.parse(jsonData).getString("gid", null);
            if (TextUtils.isEmpty(gid)) {
                SdkLog.error("GidNetWrapper", "ParseResponseData get gid from json error.");
                return null;
            }
            currentInfo.update(gid, status);
        } else {
            // Other statuses arrive from parseResponseBytes with null data. The id is cleared, the
            // status recorded, and the update time and version refreshed.
            currentInfo.update(null, status);
        }

        // A nonzero testStatus replaces only a real status of 1 or 2; for example, testStatus 3
        // with a real status of 1 keeps the new gid but records 3.
        boolean overrideStatus = testStatus != 0 && (status == 1 || status == 2);
        if (overrideStatus) {
            currentInfo.update(currentInfo.getId(), testStatus);
            SdkLog.info("GidNetWrapper", String.format("ParseResponseData override gid status; real:%s, test:%s.", status, (int) testStatus));
        }

        return currentInfo;
    }
}
