/*
 * Base for event records that can be written to JSON for upload, written to ContentValues for a
 * database row, and read back from a Cursor. A record is valid only with a non-empty action and a
 * positive date. The output methods return null for a record that fails these rules, and
 * subclasses add their own fields on top of the base result.
 */
package app.jalbelia;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecord {
    public long recordId;
    public String action;
    public long date;

    public BaseRecord(String action) {
        this.action = action;
        // Creation time in epoch milliseconds, so a freshly built record passes the date rule.
        date = System.currentTimeMillis();
    }

    public JSONObject toJson() throws JSONException {
        // isValid is overridable, so a subclass's stricter check also decides whether this returns
        // null. Subclasses test for null to skip their own fields.
        if (!isValid()) return null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", action);
        jsonObject.put("date", date);
        return jsonObject;
    }

    public void readCursor(Cursor cursor) {
        // Columns absent from the cursor (index -1) leave the field unchanged, so a partial query
        // keeps the current values.
        if (cursor.isClosed()) return;
        int cId = cursor.getColumnIndex("id");
        if (cId >= 0) {
            recordId = cursor.getLong(cId);
        }
        int cActionIdx = cursor.getColumnIndex("action");
        if (cActionIdx >= 0) {
            action = cursor.getString(cActionIdx);
        }
        int cTimeIdx = cursor.getColumnIndex("date");
        if (cTimeIdx >= 0) {
            date = cursor.getLong(cTimeIdx);
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(action) && date > 0;
    }

    public ContentValues toContentValues() {
        // Tests the base conditions directly instead of isValid, so subclass checks such as
        // NetworkRecord's ip rule do not block the row.
        if (TextUtils.isEmpty(action) || date <= 0) {
            return null;
        }
        ContentValues values = new ContentValues();
        // A zero recordId is treated as unset and left out of the values.
        if (recordId != 0) {
            values.put("id", recordId);
        }
        values.put("action", action);
        values.put("date", date);
        return values;
    }

    @Override
    public String toString() {
        return "action=" + action +
                " date=" + date;
    }
}
