package cleanup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clean policy for downloaded model files (from the strategy server) and when each file was
 * last used. Files unused for longer than expireSeconds, and not white-listed, are expired; a
 * cleanup asks the listeners for their cleanable keys and hands back the expired ones.
 */
public class CleanPolicyPrefs {
    public interface CleanListener {
        void onPrepareCleanup();

        void onCleanup(Set<String> keys);
    }

    private static CleanPolicyPrefs instance;
    private final SharedPreferences sp;
    private final Gson gson = new Gson();
    private final List<CleanListener> listeners = new ArrayList<>();
    private final Map<String, Map<String, String>> usageMap;
    private boolean mainSwitch;
    private boolean autoRelease;
    private long expireSeconds = 30L * 24 * 3600;
    private List<String> whiteList = new ArrayList<>();

    private CleanPolicyPrefs(Context context) {
        sp = context.getSharedPreferences("mtai_clean_policy", Context.MODE_PRIVATE);
        Map<String, Map<String, String>> stored = gson.fromJson(sp.getString("usage", "{}"),
                new TypeToken<HashMap<String, Map<String, String>>>() {}.getType());
        usageMap = stored != null ? stored : new HashMap<>();
    }

    public static synchronized CleanPolicyPrefs getInstance(Context context) {
        if (instance == null) instance = new CleanPolicyPrefs(context.getApplicationContext());
        return instance;
    }

    public synchronized void addListener(CleanListener listener) {
        listeners.add(listener);
    }

    public synchronized void markUsed(String key) {
        Map<String, String> usage = new HashMap<>();
        usage.put("last_time", String.valueOf(System.currentTimeMillis()));
        usageMap.put(key, usage);
        sp.edit().putString("usage", gson.toJson(usageMap)).apply();
    }

    public synchronized Map<String, Map<String, String>> getUsageMap() {
        return usageMap;
    }

    /** The used keys whose last use is older than expireSeconds; empty while the policy is off. */
    public synchronized Set<String> getExpiredMd5Set() {
        Set<String> expired = new HashSet<>();
        if (!mainSwitch) return expired;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, String>> e : usageMap.entrySet()) {
            String last = e.getValue() == null ? null : e.getValue().get("last_time");
            if (last != null && now - Long.parseLong(last) > expireSeconds * 1000 && !whiteList.contains(e.getKey())) {
                expired.add(e.getKey());
            }
        }
        return expired;
    }

    /** Starts a cleanup when the policy releases files on its own, or when forced. */
    public void deleteExpired(boolean force) {
        List<CleanListener> copy;
        synchronized (this) {
            if (!mainSwitch || !(autoRelease || force)) return;
            copy = new ArrayList<>(listeners);
        }
        for (CleanListener l : copy) l.onPrepareCleanup();
    }

    /** Hands the expired ones among the offered keys to the listeners to delete. */
    public void cleanKeys(List<String> keys) {
        if (keys == null) return;
        Set<String> expired = getExpiredMd5Set();
        expired.retainAll(keys);
        List<CleanListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (CleanListener l : copy) l.onCleanup(expired);
        synchronized (this) {
            usageMap.keySet().removeAll(expired);
            sp.edit().putString("usage", gson.toJson(usageMap)).apply();
        }
    }

    public synchronized void setMainSwitch(boolean on) { mainSwitch = on; }

    public synchronized void setAutoRelease(boolean on) { autoRelease = on; }

    public synchronized void setExpireSeconds(long seconds) { expireSeconds = seconds; }

    public synchronized void setWhiteList(List<String> list) { whiteList = list != null ? list : new ArrayList<>(); }

    public synchronized void setUseDefaultPolicy(boolean useDefault) {
        if (useDefault) {
            mainSwitch = false;
            autoRelease = false;
        }
    }
}
