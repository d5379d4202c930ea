package app.systemprops;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushInfo;

import org.json.JSONObject;

/**
 * Reads a PushKit payload (a JSON object with at least an id) into a PushInfo.
 */
public final class PushPayloadParser {
    private PushPayloadParser() {
    }

    /** Null when the payload is not a PushKit payload. */
    public static PushInfo parse(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            if (!json.has("id")) {
                return null;
            }
            PushInfo info = new PushInfo();
            info.payload = payload;
            info.id = json.optString("id");
            info.title = json.optString("title");
            info.desc = json.optString("desc");
            info.url = json.optString("url");
            info.uri = json.optString("uri");
            info.extra = json.optString("extra");
            info.scheme = json.optString("scheme");
            info.pkg = json.optString("pkg");
            info.sound = json.optString("sound");
            info.expire = json.optLong("expire");
            info.taskType = json.optString("taskType");
            info.bigPicture = json.optString("bigPicture");
            info.sdk_uri = json.optString("sdk_uri");
            info.channelId = json.optString("channelId");
            info.attachment = json.optString("attachment");
            return info;
        } catch (Exception e) {
            ConfigReader.getLogger().warnWithCause("not a PushKit payload", e);
            return null;
        }
    }

    /** The app's version name. */
    public static String getVersionName(Context context, String appId) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
