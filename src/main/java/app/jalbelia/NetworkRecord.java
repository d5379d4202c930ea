/*
 * Records a network call's ip, duration and count, plus exception details when errorCode is
 * non-zero. It starts with an empty action, so it stays invalid until a caller sets action, ip and
 * a positive consume. Until then, both toJson and toContentValues return null.
 */
package app.jalbelia;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRecord extends BaseRecord {
    public String ip = "";
    public long consume;
    public int errorCode;
    public String exceptionName = "";   // 对应 errorCode != 0
    public String exceptionDetail = "";  // 对应 errorCode != 0
    public String stacktrace = "";      // 对应 errorCode != 0
    public int count;

    public NetworkRecord() {
        super("");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null) {
            jsonObject.put("ip", ip);
            jsonObject.put("consume", consume);
            jsonObject.put("count", count);
            // Exception fields go to JSON only for a failed call. For example, errorCode 0 yields
            // just ip, consume and count. The database row below stores all of them in every case.
            if (errorCode != 0) {
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("exceptionName", exceptionName);
                jsonObject.put("exceptionDetail", exceptionDetail);
                jsonObject.put("stacktrace", stacktrace);
            }
        }
        return jsonObject;
    }

    @Override
    public boolean isValid() {
        // Stricter than the base check. toContentValues does not use it, so a row can be written
        // without ip or consume once action and date are set.
        return super.isValid() && !TextUtils.isEmpty(ip) && consume > 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (contentValues != null) {
            contentValues.put("ip", ip);
            contentValues.put("consume", consume);
            contentValues.put("errorCode", errorCode);
            contentValues.put("count", count);
            contentValues.put("exceptionName", exceptionName);
            contentValues.put("exceptionDetail", exceptionDetail);
            contentValues.put("stacktrace", stacktrace);
        }
        return contentValues;
    }

    @Override
    public String toString() {
        return super.toString() +
                " ip=" + ip +
                " consume=" + consume;
    }
}
