package app.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject helpers that never throw: a put that fails is skipped, a read that fails gives the
 * default, and text that does not parse gives an empty object.
 */
public final class JsonWrapper {
    private JsonWrapper() {
    }

    public static JsonObjectWrapper wrap(JSONObject object) {
        return new JsonObjectWrapper(object == null ? new JSONObject() : object);
    }

    public static JsonObjectWrapper parse(String json) {
        try {
            return new JsonObjectWrapper(json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            return new JsonObjectWrapper(new JSONObject());
        }
    }

    public static JsonObjectWrapper of(String json) {
        return parse(json);
    }

    public static final class JsonObjectWrapper {
        private final JSONObject object;

        JsonObjectWrapper(JSONObject object) {
            this.object = object;
        }

        public JSONObject get() {
            return object;
        }

        public synchronized JsonObjectWrapper put(String key, Object value) {
            try {
                object.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public JsonObjectWrapper putString(String key, String value) {
            return put(key, value);
        }

        public JsonObjectWrapper putInt(String key, int value) {
            return put(key, value);
        }

        public JsonObjectWrapper putLong(String key, long value) {
            return put(key, value);
        }

        public JsonObjectWrapper putBoolean(String key, boolean value) {
            return put(key, value);
        }

        public JsonObjectWrapper putObject(String key, JSONObject value) {
            return put(key, value);
        }

        public String getString(String key, String defValue) {
            return object.has(key) ? object.optString(key, defValue) : defValue;
        }

        public int getInt(String key, int defValue) {
            return object.optInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return object.optLong(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return object.optBoolean(key, defValue);
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }
}
