package user;

import org.json.JSONException;
import org.json.JSONObject;
import teemo.TeemoCore;

/**
 * The signed-in user's id that the analytics core attaches to its requests.
 */
public final class UserInfo {
    private static volatile TeemoCore core;
    private static volatile String uid;

    private UserInfo() {
    }

    public static void setCore(TeemoCore teemoCore) {
        core = teemoCore;
    }

    public static TeemoCore getCore() {
        return core;
    }

    public static void setUid(String userId) {
        uid = userId;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Forgets the user, e.g. after the privacy state changed.
     */
    public static void reset() {
        uid = null;
    }

    /**
     * The user's fields for a report: the uid when one is set.
     */
    public static JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            if (uid != null) {
                json.put("uid", uid);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
