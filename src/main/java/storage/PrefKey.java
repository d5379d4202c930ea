/*
 * Typed keys for StorageManager. Each constant pairs a JSON key name with a default value, a value
 * class that picks which typed getter or setter is used, and a secure flag. Both constructors are
 * private, so the constants declared here are the only instances.
 */
package storage;

/**
 * Type ties the default and the value class together, so StorageManager.get returns Type to the
 * caller.
 */
public final class PrefKey<Type> {

    /**
     * String keys with a null default read back as null when absent.
     */
    public static final PrefKey<String> GID = new PrefKey<>("GID", null, String.class);
    public static final PrefKey<String> DEVICE_ID_UDID = new PrefKey<>("DEVICE_ID_UDID", null, String.class);
    public static final PrefKey<String> DEVICE_ID_OAID = new PrefKey<>("DEVICE_ID_OAID", null, String.class);
    public static final PrefKey<String> DEVICE_ID_VAID = new PrefKey<>("DEVICE_ID_VAID", null, String.class);
    public static final PrefKey<String> DEVICE_ID_AAID = new PrefKey<>("DEVICE_ID_AAID", null, String.class);
    public static final PrefKey<String> DEVICE_ID_ADVERTISINGID = new PrefKey<>("DEVICE_ID_ADVERTISINGID", null, String.class);

    @Deprecated
    public static final PrefKey<String> D_IMEI = new PrefKey<>("D_IMEI", null, String.class);
    @Deprecated
    public static final PrefKey<String> D_IMEI_2 = new PrefKey<>("D_IMEI_2", null, String.class);
    @Deprecated
    public static final PrefKey<String> D_ICC_ID = new PrefKey<>("D_ICC_ID", null, String.class);
    @Deprecated
    public static final PrefKey<String> D_MAC = new PrefKey<>("D_MAC", null, String.class);

    public static final PrefKey<String> D_ANDROID_ID = new PrefKey<>("D_ANDROID_ID", null, String.class);
    public static final PrefKey<String> D_G_UUID = new PrefKey<>("D_G_UUID", null, String.class);
    @Deprecated
    public static final PrefKey<String> O_IMEI = new PrefKey<>("O_IMEI", null, String.class);
    @Deprecated
    public static final PrefKey<String> O_ICC_ID = new PrefKey<>("O_ICC_ID", null, String.class);
    public static final PrefKey<String> O_ANDROID_ID = new PrefKey<>("O_ANDROID_ID", null, String.class);
    public static final PrefKey<String> O_ADS = new PrefKey<>("O_ADS", null, String.class);

    public static final PrefKey<String> N_ANDROID_UPDATE_COUNT = new PrefKey<>("N_ANDROID_UPDATE_COUNT", null, String.class);
    /**
     * Long defaults are unboxed by StorageManager when it reads through getLong, so a Long key's
     * default must not be null.
     */
    public static final PrefKey<Long> LAST_TIME_GET_APPS = new PrefKey<>("LAST_TIME_GET_APPS", 0L, Long.class);
    public static final PrefKey<Long> LAST_TIME_LAUNCH_STARTED = new PrefKey<>("LAST_TIME_LAUNCH_STARTED", 0L, Long.class);

    public static final PrefKey<Boolean> IS_MIGRATED_BEFORE_3 = new PrefKey<>("IS_MIGRATED_BEFORE_3", false, Boolean.class);

    /**
     * secure is true here, so StorageManager reads and writes these keys through the private
     * store, and put never places them in the cache.
     */
    public static final PrefKey<String> SWITCHER = new PrefKey<>("SWITCHER", "", String.class, true);
    public static final PrefKey<String> EMERGENCY_CLOUD_CONTROL = new PrefKey<>("EMERGENCY_CLOUD_CONTROL", "", String.class, true);
    public static final PrefKey<String> CLOUD_CONTROL = new PrefKey<>("CLOUD_CONTROL", "", String.class, true);


    public static final PrefKey<String> I_EVENT_COUNT_L = new PrefKey<>("I_EVENT_COUNT_L", "", String.class, true);

    @Deprecated
    public static final PrefKey<Long> PREFS_V_SHARED = new PrefKey<>("PREFS_V_SHARED", 0L, Long.class);


    /**
     * Package-private fields read directly by StorageManager; key is the name stored in the JSON
     * object.
     */
    String key;
    Type defaultValue;
    Class<Type> valueType;
    /**
     * When true, StorageManager get and put use the private store instead of the common one.
     */
    boolean secure;

    private PrefKey(String key, Type defaultValue, Class<Type> valueType) {
        // Keys made through this constructor are not secure.
        this(key, defaultValue, valueType, false);
    }

    private PrefKey(String key, Type defaultValue, Class<Type> valueType, boolean secure) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.valueType = valueType;
        this.secure = secure;
    }
}
