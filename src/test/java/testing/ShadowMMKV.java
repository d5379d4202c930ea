package testing;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * MMKV's native library (an Android .so) can't load on the test JVM; this shadow keeps each store's
 * values in memory, one map per mmap id, so the app's preferences (SPUtil) work under Robolectric.
 * Installed for every test by robolectric.properties.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Long> handles = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, Object>> stores = new ConcurrentHashMap<>();

    @RealObject private MMKV real;

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel level, boolean redirect) {
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long capacity) {
        return handles.computeIfAbsent(id, k -> {
            long handle = handles.size() + 1L;
            stores.put(handle, new ConcurrentHashMap<>());
            return handle;
        });
    }

    @Implementation protected static boolean checkProcessMode(long handle) { return true; }
    @Implementation protected static void setLogLevel(int level) {}
    @Implementation protected static void setCallbackHandler(boolean log, boolean error) {}
    @Implementation protected static void setWantsContentChangeNotify(boolean notify) {}
    @Implementation protected void sync(boolean sync) {}

    private static boolean put(long handle, String key, Object value) {
        stores.get(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, T fallback) {
        Object value = stores.get(handle).get(key);
        return value == null ? fallback : (T) value;
    }

    @Implementation protected boolean encodeBool(long h, String k, boolean v) { return put(h, k, v); }
    @Implementation protected boolean decodeBool(long h, String k, boolean d) { return get(h, k, d); }
    @Implementation protected boolean encodeInt(long h, String k, int v) { return put(h, k, v); }
    @Implementation protected int decodeInt(long h, String k, int d) { return get(h, k, d); }
    @Implementation protected boolean encodeLong(long h, String k, long v) { return put(h, k, v); }
    @Implementation protected long decodeLong(long h, String k, long d) { return get(h, k, d); }
    @Implementation protected boolean encodeFloat(long h, String k, float v) { return put(h, k, v); }
    @Implementation protected float decodeFloat(long h, String k, float d) { return get(h, k, d); }
    @Implementation protected boolean encodeDouble(long h, String k, double v) { return put(h, k, v); }
    @Implementation protected double decodeDouble(long h, String k, double d) { return get(h, k, d); }

    @Implementation
    protected boolean encodeString(long h, String k, String v) {
        if (v == null) stores.get(h).remove(k); else put(h, k, v);
        return true;
    }

    @Implementation protected String decodeString(long h, String k, String d) { return get(h, k, d); }

    @Implementation
    protected boolean encodeSet(long h, String k, String[] v) {
        if (v == null) stores.get(h).remove(k); else put(h, k, new HashSet<>(Arrays.asList(v)));
        return true;
    }

    @Implementation
    protected String[] decodeStringSet(long h, String k) {
        HashSet<String> set = get(h, k, null);
        return set == null ? null : set.toArray(new String[0]);
    }

    @Implementation
    protected boolean encodeBytes(long h, String k, byte[] v) {
        if (v == null) stores.get(h).remove(k); else put(h, k, v.clone());
        return true;
    }

    @Implementation protected byte[] decodeBytes(long h, String k) { return get(h, k, null); }
    @Implementation protected boolean containsKey(long h, String k) { return stores.get(h).containsKey(k); }
    @Implementation protected String[] allKeys(long h, boolean expired) { return stores.get(h).keySet().toArray(new String[0]); }
    @Implementation protected long count(long h, boolean expired) { return stores.get(h).size(); }
    @Implementation protected void removeValueForKey(long h, String k) { stores.get(h).remove(k); }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        for (String k : keys) stores.get(handle()).remove(k);
    }

    @Implementation protected void clearAll() { stores.get(handle()).clear(); }

    private long handle() {
        return ReflectionHelpers.getField(real, "nativeHandle");
    }

    /** Each test starts with empty stores; the handles stay, since the app keeps its MMKV instances. */
    @Resetter
    public static void reset() {
        stores.values().forEach(Map::clear);
    }
}
