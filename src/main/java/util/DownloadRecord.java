package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known of each partly downloaded URL: the whole file size ("filesize") and how many bytes
 * are written ("write"), kept in the app's preferences so a later request can resume.
 */
public class DownloadRecord {
    private final SharedPreferences prefs;

    public DownloadRecord(Context context) {
        prefs = context.getSharedPreferences("download_record", Context.MODE_PRIVATE);
    }

    /** The record of the URL, or null when there is none. */
    public JSONObject getRecord(String url) {
        String json = prefs.getString(url, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveRecord(String url, long fileSize, long written) {
        try {
            prefs.edit().putString(url, new JSONObject().put("filesize", fileSize).put("write", written).toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    public void updateRecord(String url, long fileSize, long written) {
        saveRecord(url, fileSize, written);
    }

    public void deleteRecord(String url) {
        prefs.edit().remove(url).apply();
    }

    /** Nothing is held open: the preferences write by themselves. */
    public void close() {
    }
}
