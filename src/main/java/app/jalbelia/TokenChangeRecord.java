/*
 * Captures a push token change under the fixed action tokenChanged, carrying the current and
 * previous device and manufacturer tokens with their channels. Only the JSON output is extended;
 * the inherited toContentValues stores just id, action and date.
 */
package app.jalbelia;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenChangeRecord extends BaseRecord {
    public String channel = "";
    public String manuChannel = "";

    public String deviceToken = "";
    public String manuToken = "";

    public String oldDeviceToken = "";
    public String oldManuToken = "";

    public TokenChangeRecord() {
        super("tokenChanged");
        // Repeats the timestamp the base constructor has already set.
        date = System.currentTimeMillis();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null) {
            jsonObject.put("channel", channel);
            jsonObject.put("manuChannel", manuChannel);
            jsonObject.put("deviceToken", deviceToken);
            jsonObject.put("manuToken", manuToken);
            jsonObject.put("oldDeviceToken", oldDeviceToken);
            jsonObject.put("oldManuToken", oldManuToken);
        }
        return jsonObject;
    }

    @Override
    public boolean isValid() {
        // Requires a channel and a device token; the manufacturer and old-token fields may stay
        // empty.
        return super.isValid() && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(deviceToken);
    }
}
