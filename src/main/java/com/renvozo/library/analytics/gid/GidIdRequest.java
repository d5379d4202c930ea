/*
 * Reports the saved numeric gid with the Android ID, the app key field and an empty IMEI. It
 * returns the server's JSON reply as a string with the transport status added under "state".
 */
package com.renvozo.library.analytics.gid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;

import device.DeviceIdHelper;
import app.device.JsonWrapper;

import gid.GidRecord;

import org.json.JSONObject;

class GidIdRequest extends GidNetRequest<String> {
    private final String androidId, imei;
    private long gid;

    GidIdRequest(@NonNull AnalyticsControl control) {
        super(control);

        // createGidInfo is called with false. Its id becomes gid only when it is a non-empty
        // numeric string; otherwise gid keeps its default of 0, so an id of "abc" sends 0.
        GidRecord gidInfo = control
                .getRuntimeConfig()
                .createGidInfo(control, false);

        if (gidInfo != null && !TextUtils.isEmpty(gidInfo.getId())) {
            try {
                gid = Long.parseLong(gidInfo.getId());
            } catch (NumberFormatException e) {
                // 非数字的 gid 保持为 0
            }
        }

        imei = "";
        androidId = DeviceIdHelper.getAndroidId(control.getContext(), "", control);
    }

    @Override
    protected String buildJsonData() {
        final JSONObject jsonObject = JsonWrapper.wrap(new JSONObject())
                .putLong("gid", gid)
                .putString("android_id", androidId)
                .putString("appkey", appKey)
                .putString("imei", imei)
                .get();
        return jsonObject.toString();
    }

    @Override
    protected String parseResponse(String jsonData, short state) {
        // A null or empty reply is replaced by "" before parsing, and the status is added to
        // whatever object that yields.
        return JsonWrapper.parse(TextUtils.isEmpty(jsonData) ? "" : jsonData)
                .putInt("state", state)
                .toString();
    }
}
