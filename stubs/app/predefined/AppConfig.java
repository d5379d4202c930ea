// Stand-in for the A/B testing SDK's core (its server can't be had): keeps the hit codes in the
// app's preferences, answers which codes are active and tells the listeners when they change.
package app.predefined;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import predefined.AbTestListener;

public final class AppConfig {
    public static boolean isAbTestingEnabled = true;
    private static final String KEY_CODES = "ab_codes";
    private static final List<AbTestListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerAbTestListener(AbTestListener listener) {
        listeners.add(listener);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ab_testing", Context.MODE_PRIVATE);
    }

    /** The saved codes as {"ab_codes":[{"code":n}]}, or "" when none were saved. */
    public static String getAbCodeJson(Context context) {
        return prefs(context).getString(KEY_CODES, "");
    }

    public static String getAbData(Context context, boolean force) {
        return getAbCodeJson(context);
    }

    public static boolean isCodeActive(Context context, int code, boolean force) {
        return isAbTestingEnabled && isCodeHit(context, code);
    }

    public static boolean isCodeHit(Context context, int code) {
        try {
            JSONArray codes = new JSONObject(getAbCodeJson(context)).getJSONArray(KEY_CODES);
            for (int i = 0; i < codes.length(); i++) {
                if (codes.getJSONObject(i).optInt("code") == code) return true;
            }
        } catch (JSONException ignored) {
        }
        return false;
    }

    public static void saveAbCodes(Context context, SparseBooleanArray codes) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < codes.size(); i++) {
                if (codes.valueAt(i)) array.put(new JSONObject().put("code", codes.keyAt(i)));
            }
            String json = new JSONObject().put(KEY_CODES, array).toString();
            prefs(context).edit().putString(KEY_CODES, json).apply();
            for (AbTestListener listener : listeners) listener.onAbInfoChanged(json);
        } catch (JSONException ignored) {
        }
    }

    public static void setAbTestEnabled(Context context, boolean enabled) {
        isAbTestingEnabled = enabled;
    }

    /** No A/B server here: a request answers with the codes saved so far. */
    public static void requestAbTestingCode(Context context, boolean force) {
        String json = getAbCodeJson(context);
        for (AbTestListener listener : listeners) listener.onAbTestResponse(isAbTestingEnabled && !json.isEmpty(), json);
    }

    public static void forceRequestAbTestingCode(Context context) {
        requestAbTestingCode(context, true);
    }

    public static void requestAbTestingCodeOnNetwork(Context context) {
        requestAbTestingCode(context, false);
    }
}
