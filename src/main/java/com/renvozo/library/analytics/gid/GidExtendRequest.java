/*
 * A gid info request whose request array holds one {"type": ...} object per non-empty type passed
 * in. The response JSON is mapped onto GidExtendResult, with the transport status set on it. The
 * old and current device info payload, the encryption and the framing come from GidInfoRequest and
 * GidNetRequest.
 */
package com.renvozo.library.analytics.gid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;

import app.device.GidJsonUtils;
import app.device.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.SdkLog;

class GidExtendRequest extends GidInfoRequest<GidExtendResult> {
    private final String[] types;

    GidExtendRequest(@NonNull AnalyticsControl control, String... types) {
        super(control);
        this.types = types;
    }

    @Override
    protected JSONArray buildRequestArray() {
        final JSONArray array = new JSONArray();
        JSONObject item;
        for (String type : types) {
            // Null and empty types are skipped, so a call made only with empty types sends an
            // empty array.
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            item = JsonWrapper.wrap(new JSONObject())
                    .putString("type", type)
                    .get();
            array.put(item);
        }
        return array;
    }

    @Override
    protected GidExtendResult parseResponse(String jsonData, short state) {
        SdkLog.debug(logTag, "origin response=" + jsonData);

        GidExtendResult result = jsonData != null ? GidJsonUtils.fromJson(jsonData, GidExtendResult.class) : null;
        // A null response or a failed parse falls back to an empty result, so this method never
        // returns null and the state is still recorded.
        if (result == null) {
            result = new GidExtendResult();
        }

        result.setState(state);

        return result;
    }
}
