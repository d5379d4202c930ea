/*
 * Gives typed access to two key-value stores, picked per PrefKey: a common store shared by every
 * instance in the process with the same isolated flag, and a private store made for each instance.
 * init() must run before get or put. It builds the stores, choosing the writable, backed-up kind
 * or the read-only, self-reloading kind according to config.isDebugEnabled(). get and put dispatch
 * on the key's value class. While cacheEnabled is set, writes of non-secure keys go to an
 * in-memory map instead of storage, and reads consult that map.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;

import analytics3.AnalyticsControl;
import analytics3.BaseConfig;
import core.BaseComponent;
import files.SharedFile;
import logging.SdkLog;

public class StorageManager extends BaseComponent {

    /**
     * While true, puts of non-secure keys are kept in cache and never reach storage.
     */
    private boolean cacheEnabled = false;
    private Map<String, Object> cache = new ArrayMap<>(0);

    private KeyValueStorage commonStorage;
    private KeyValueStorage privateStorage;

    /**
     * Static, so every instance with the same isolated flag reuses one common store. init()
     * creates it under double-checked locking on the class.
     */
    private static volatile KeyValueStorage sharedCommonStorage;
    private static volatile KeyValueStorage sharedIsolatedStorage;
    private final AnalyticsControl config;
    private final String storageDir;
    private final boolean isolated;

    public StorageManager(@NonNull AnalyticsControl cfg) {
        this.config = cfg;
        // Fixed at construction from privacy consent. It selects both the directory name and which
        // shared store is used.
        this.isolated = cfg.isPrivacyAgreed();
        storageDir = BaseConfig.StoragePaths.getAppDirName(isolated);
    }

    private <T> T readCache(T value, PrefKey<T> key) {
        // The cached value is used only when storage returned null or the key's own default object
        // (compared by identity). A stored non-default value wins over the cache.
        if (value == null || value == key.defaultValue) {
            if (cache.containsKey(key.key)) {
                try {
                    //noinspection unchecked
                    value = (T) cache.get(key.key);
                } catch (Throwable e) {//类型转换错误
                    value = key.defaultValue;
                }
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private <T> T readFromStorage(PrefKey<T> key, KeyValueStorage storage) {
        T value = null;
        // At most one branch matches. Any other value class leaves value null before the cache
        // check.
        if (String.class.equals(key.valueType)) {
            value = (T) storage.getString(key.key, (String) key.defaultValue);
        }
        if (Integer.class.equals(key.valueType)) {
            value = (T) (Integer) storage.getInt(key.key, (Integer) key.defaultValue);
        }
        if (Long.class.equals(key.valueType)) {
            value = (T) (Long) storage.getLong(key.key, (Long) key.defaultValue);
        }
        if (Boolean.class.equals(key.valueType)) {
            value = (T) (Boolean) storage.getBoolean(key.key, (Boolean) key.defaultValue);
        }
        return cacheEnabled ? readCache(value, key) : value;
    }

    @NonNull
    protected final SharedFile createIsolatedFile() {
        File dir = config.getContext().getDir(storageDir, Context.MODE_PRIVATE);
        // The private file name includes the channel, so each channel gets its own private store
        // in the same directory.
        return new SharedFile(dir, "TeemoPIsolated.mo." + config.getChannel());
    }

    protected final SharedFile createOverlayFile(String name) {
        String path = BaseConfig.StoragePaths.buildTeemoDirPath(config.getContext(), config.isPrivacyAgreed());
        // With no directory path there is no backup file, and MainProcessJsonStorage then skips
        // the backup step.
        if (path == null) {
            return null;
        }
        name += ".mo";
        return new SharedFile(new File(path), name);
    }

    @NonNull
    protected final SharedFile createPrefsFile() {
        File dir = config.getContext().getDir(storageDir, Context.MODE_PRIVATE);
        return new SharedFile(dir, "TeemoPrefs.mo");
    }

    public <T> T get(PrefKey<T> key) {
        checkInit();
        // Secure keys come from the private store, and all other keys from the shared common
        // store.
        return readFromStorage(key, key.secure ? privateStorage : commonStorage);
    }

    /**
     * 请勿使用
     */
    @Deprecated
    public SharedPreferences getPrivatizedPrefs() {
        return config.getContext().getSharedPreferences("TeemoPrivatizedPrefs", Context.MODE_PRIVATE);
    }

    public <T> StorageManager put(PrefKey<T> key, T value) {
        checkInit();
        String keyString = key.key;
        KeyValueStorage ps = key.secure ? privateStorage : commonStorage;

        // Secure keys skip the cache and are always written to the private store.
        boolean cacheEnabled = this.cacheEnabled && !key.secure;
        if (cacheEnabled) {
            SdkLog.warn("StorageManager", "close common write now " + key + "-" + value);
            cache.put(keyString, value);
        } else {
            if (String.class.equals(key.valueType)) {
                ps.putString(keyString, (String) value);
                return this;
            }
            if (Integer.class.equals(key.valueType)) {
                ps.putInt(keyString, (Integer) value);
                return this;
            }
            if (Long.class.equals(key.valueType)) {
                ps.putLong(keyString, (Long) value);
                return this;
            }
            if (Boolean.class.equals(key.valueType)) {
                ps.putBoolean(keyString, (Boolean) value);
                return this;
            }
            // Reached only for value classes other than String, Integer, Long and Boolean, for
            // example Double. Nothing is written.
            throw new IllegalArgumentException("Illegal ues:" + key.valueType.getSimpleName());
        }
        return this;
    }

    @Override
    public void init() {
        KeyValueStorage commonImpl;
        KeyValueStorage privData;
        // The debug flag selects the writable store, which gets a backup file named after the
        // device id. Otherwise both stores are read-only and reload when their file changes.
        if (config.isDebugEnabled()) {
            if (isolated) {
                if (sharedIsolatedStorage == null) {
                    synchronized (StorageManager.class) {
                        if (sharedIsolatedStorage == null) {
                            sharedIsolatedStorage = new MainProcessJsonStorage(createPrefsFile(), createOverlayFile(config.getDeviceId()));
                        }
                    }
                }
                commonImpl = sharedIsolatedStorage;
            } else {
                if (sharedCommonStorage == null) {
                    synchronized (StorageManager.class) {
                        if (sharedCommonStorage == null) {
                            sharedCommonStorage = new MainProcessJsonStorage(createPrefsFile(), createOverlayFile(config.getDeviceId()));
                        }
                    }
                }
                commonImpl = sharedCommonStorage;
            }
            // The private store is new for each instance, never shared, and has no backup file.
            privData = new MainProcessJsonStorage(createIsolatedFile(), null);

        } else {
            if (isolated) {
                if (sharedIsolatedStorage == null) {
                    synchronized (StorageManager.class) {
                        if (sharedIsolatedStorage == null) {
                            sharedIsolatedStorage = new SubProcessJsonStorage(createPrefsFile());
                        }
                    }
                }
                commonImpl = sharedIsolatedStorage;
            } else {
                if (sharedCommonStorage == null) {
                    synchronized (StorageManager.class) {
                        if (sharedCommonStorage == null) {
                            sharedCommonStorage = new SubProcessJsonStorage(createPrefsFile());
                        }
                    }
                }
                commonImpl = sharedCommonStorage;
            }
            privData = new SubProcessJsonStorage(createIsolatedFile());
        }

        // Both stores load before being published to the fields, so isInitialized() stays false
        // until both are ready. init() on a store that was already shared and loaded only logs and
        // returns.
        commonImpl.init();
        privData.init();

        commonStorage = commonImpl;
        privateStorage = privData;

        super.init();
    }

    @Override
    public boolean isInitialized() {
        // True only when both fields are set and both stores have loaded.
        return commonStorage != null && commonStorage.isInitialized() && privateStorage != null && privateStorage.isInitialized();
    }
}
