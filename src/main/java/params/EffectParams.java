package params;

import android.text.TextUtils;

import com.renvozo.library.analytics.base.content.Switcher;

import effects.api.EffectConfigProvider;
import storage.PrefKey;
import storage.StorageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The cloud control stored under PrefKey.CLOUD_CONTROL: {"switch":{name:bool}, "feature":{path:..},
 * "offset":[..], "slot":[..], "limit":[..]}. Reparsed when the stored text changes.
 */
public class EffectParams implements EffectConfigProvider {
    private final StorageManager storage;
    private String lastText;
    private JSONObject config = new JSONObject();

    public EffectParams(StorageManager storage) {
        this.storage = storage;
    }

    private synchronized JSONObject config() {
        String text = storage.isInitialized() ? storage.get(PrefKey.CLOUD_CONTROL) : null;
        if (!TextUtils.isEmpty(text) && !text.equals(lastText)) {
            try {
                config = new JSONObject(text);
            } catch (Exception e) {
                config = new JSONObject();
            }
            lastText = text;
        }
        return config;
    }

    private static Set<String> keys(JSONObject obj) {
        Set<String> set = new HashSet<>();
        if (obj != null) {
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                set.add(it.next());
            }
        }
        return set;
    }

    private int at(String name, int index) {
        JSONArray array = config().optJSONArray(name);
        return array == null ? 0 : array.optInt(index, 0);
    }

    @Override
    public String getName() {
        return "CloudControl";
    }

    @Override
    public synchronized void reset() {
        lastText = null;
        config = new JSONObject();
    }

    @Override
    public boolean isSwitchEnabled(Switcher switcher) {
        JSONObject switches = config().optJSONObject("switch");
        return switches != null && switches.optBoolean(switcher.getName(), false);
    }

    @Override
    public Set<String> getSwitchKeys() {
        return keys(config().optJSONObject("switch"));
    }

    @Override
    public int getOffset(int index) {
        return at("offset", index);
    }

    @Override
    public int getSlot(int index) {
        return at("slot", index);
    }

    @Override
    public int getLimit(int index) {
        return at("limit", index);
    }

    @Override
    public boolean hasFeature(String path) {
        JSONObject features = config().optJSONObject("feature");
        return features != null && features.has(path);
    }

    @Override
    public Set<String> getFeatureKeys() {
        return keys(config().optJSONObject("feature"));
    }
}
