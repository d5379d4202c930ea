/*
 * Logs a push message event identified by action, channel, push id and type, with an optional
 * message id. Records can be built directly or restored from a database cursor through fromCursor
 * and readCursor. For the first receiveMqttMsg on the MT_PUSH channel in the process, the
 * constructor also measures pendingTime, the time since the tracker's start. It then clears a
 * static flag so no later record measures it again.
 */
package app.jalbelia;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;

import org.json.JSONException;
import org.json.JSONObject;

import app.pushclock.PushDate;

public class PushRecord extends BaseRecord {
    public String mid = "";
    public String pushId = "";

    // 参照PushChannel
    public String channel = "";
    public int type = 0;

    public long pendingTime = 0; // 只在收到mt push消息的ACTION上对该字段进行统计

    // 仅在第一次收到 mt push 消息时统计 pendingTime
    public static boolean needsPendingMeasure = true;


    public PushRecord() {
        super("");
    }

    public PushRecord(String act, String channel, String pushId, int type) {
        super(act);
        this.channel = channel;
        this.pushId = pushId;
        this.date = System.currentTimeMillis();
        this.type = type;
        recordPendingTime();
    }

    private void recordPendingTime() {
        if (!needsPendingMeasure) return;
        // Only the first matching record gets a value. For example, a tracker start at elapsed
        // 5000 ms and a message at 7500 ms yields pendingTime 2500, while later records keep 0.
        // elapsedRealtime is not affected by wall-clock changes.
        if (PushChannel.MT_PUSH.name().equals(channel) && "receiveMqttMsg".equals(action)) {
            pendingTime = SystemClock.elapsedRealtime() - PushDate.tracker.getStartElapsedTime();
            needsPendingMeasure = false;
        }
    }

    public static PushRecord fromCursor(Cursor cursor) {
        // A closed cursor yields null rather than an empty record.
        if (cursor.isClosed()) return null;
        PushRecord record = new PushRecord();
        record.readCursor(cursor);
        return record;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        if (jsonObject != null) {
            jsonObject.put("pushId", pushId);
            jsonObject.put("channel", channel);
            jsonObject.put("type", type);
            // mid and pendingTime are sent only for receiveMqttMsg, and pendingTime only when
            // positive, so records without a measurement omit it.
            if ("receiveMqttMsg".equals(action)) {
                jsonObject.put("mid", mid);
                if (pendingTime > 0) {
                    jsonObject.put("pendingTime", pendingTime);
                }
            }
        }
        return jsonObject;
    }

    @Override
    public void readCursor(Cursor cursor) {
        // Base columns are read first; then each push column present in the cursor overwrites its
        // default.
        super.readCursor(cursor);
        int cMidIdx = cursor.getColumnIndex("mid");
        if (cMidIdx >= 0) {
            this.mid = cursor.getString(cMidIdx);
        }
        int cPushIdx = cursor.getColumnIndex("pushId");
        if (cPushIdx >= 0) {
            this.pushId = cursor.getString(cPushIdx);
        }
        int cChannelIdx = cursor.getColumnIndex("channel");
        if (cChannelIdx >= 0) {
            this.channel = cursor.getString(cChannelIdx);
        }
        int cTypeIdx = cursor.getColumnIndex("type");
        if (cTypeIdx >= 0) {
            this.type = cursor.getInt(cTypeIdx);
        }
        int cPendingTimeIdx = cursor.getColumnIndex("pendingTime");
        if (cPendingTimeIdx >= 0) {
            this.pendingTime = cursor.getLong(cPendingTimeIdx);
        }
    }

    @Override
    public ContentValues toContentValues() {
        // Checked before the base rules, so a record without a push id or channel is not stored
        // even with a valid action and date.
        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(channel)) return null;
        ContentValues values = super.toContentValues();
        if (values != null) {
            values.put("mid", mid);
            values.put("pushId", pushId);
            values.put("channel", channel);
            values.put("type", type);
            values.put("pendingTime", pendingTime);
        }
        return values;
    }

    @Override
    public String toString() {
        return action + (TextUtils.isEmpty(mid) ? "" : " mid=" + mid) + " pushId=" + pushId + " channel=" + channel;
    }
}
