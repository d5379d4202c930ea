/*
 * A process record with the fixed action live_mqtt plus an ip field. The ip is appended to both
 * the JSON and the row values whenever the parent produced them.
 */
package app.jalbelia;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttRecord extends ProcessRecord {
    static final String ACTION = "live_mqtt";
    public String ip = "";

    public MqttRecord() {
        super(ACTION);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null parent result, meaning the record is invalid, is passed through unchanged.
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null) {
            jsonObject.put("ip", ip);
        }
        return jsonObject;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (contentValues != null) {
            contentValues.put("ip", ip);
        }
        return contentValues;
    }
}
