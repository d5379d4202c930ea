package storage;

/**
 * Typed key-value store behind StorageManager.
 */
interface KeyValueStorage {
    KeyValueStorage putString(String key, String value);

    KeyValueStorage putBoolean(String key, boolean value);

    KeyValueStorage putInt(String key, int value);

    KeyValueStorage putLong(String key, long value);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void init();

    boolean isInitialized();
}
