/*
 * Holds key-value settings in an in-memory JSON object loaded from a SharedFile, and writes that
 * object back AES-encrypted and Base64-encoded from the scheduler's idle callback. init() loads
 * the file once and registers the idle handler. Each put changes only memory and sets dirty, and
 * queueIdle saves only while dirty is set. On load, both plain JSON and the encrypted form are
 * accepted, and unreadable content gives an empty object.
 */
package storage;

import android.os.MessageQueue;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.device.JsonWrapper;
import scheduler.GidScheduler;
import core.Initializable;
import crypto.AesCrypto;
import files.SharedFile;
import logging.SdkLog;

/**
 * 基于JSON文件的键值存储，空闲时加密写回文件
 */
abstract class AbstractJsonStorage implements KeyValueStorage, Initializable, MessageQueue.IdleHandler {

    /**
     * Null until loadJson runs. Every get and put uses it, so they must follow init().
     */
    protected JsonWrapper.JsonObjectWrapper json;
    /**
     * Set by every put and cleared when a save starts; a failed save sets it again, so it is
     * retried on a later idle pass.
     */
    protected volatile boolean dirty = false;

    protected SharedFile file;
    /**
     * Used by AesCrypto to decrypt in loadJson and to encrypt in saveJson, so the two directions
     * share one value.
     */
    private String key = null;

    AbstractJsonStorage(SharedFile file) {
        this.file = file;

        StringBuilder key = new StringBuilder(32);
        for (int i = 0; i < 2; i++) {
            key.append("JsonStorage");
        }
        key.append("JsonStorag");
        this.key = key.toString();
    }

    /**
     * Kept inside the JSON itself, reading 0 when absent. saveJson raises it by one on each save.
     */
    public long getPrefsVersion() {
        return json.getLong("PREFS_VERSION", 0);
    }

    @Override
    public KeyValueStorage putString(String key, String value) {
        json.putString(key, value);
        dirty = true;
        return this;
    }

    @Override
    public KeyValueStorage putBoolean(String key, boolean value) {
        json.putBoolean(key, value);
        dirty = true;
        return this;
    }

    @Override
    public KeyValueStorage putInt(String key, int value) {
        json.putInt(key, value);
        dirty = true;
        return this;
    }

    @Override
    public KeyValueStorage putLong(String key, long value) {
        json.putLong(key, value);
        dirty = true;
        return this;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return json.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return json.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return json.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return json.getString(key, defValue);
    }


    @Override
    public void init() {
        // The lock on this ensures that concurrent init() calls load the file and register the
        // handler only once.
        synchronized (this) {
            if (isInitialized()) {
                SdkLog.info("JsonStorage", "already init now!");
                return;
            }
            loadJson();
            GidScheduler.getInstance().addIdleHandler(this);
        }
    }

    @Override
    public boolean isInitialized() {
        return json != null;
    }

    @Override
    public boolean queueIdle() {
        if (!dirty) {
            // Returning true keeps this IdleHandler registered, so it runs again on later idle
            // passes.
            return true;
        }
        saveJson();
        return true;
    }

    protected void loadJson() {
        SharedFile file = this.file;
        JSONObject rootJson = null;
        try {
            String jsonStr = file.read();
            if (jsonStr != null) {
                try {
                    // Text starting with "{" is read as plain JSON. Anything else is treated as
                    // Base64 of AES-encrypted UTF-8 JSON, the form saveJson writes.
                    if (jsonStr.startsWith("{")) {
                        rootJson = new JSONObject(jsonStr);
                    } else {
                        byte[] b = Base64.decode(jsonStr, Base64.DEFAULT);
                        b = AesCrypto.INSTANCE.decrypt(key, b);
                        rootJson = new JSONObject(new String(b, StandardCharsets.UTF_8));
                    }
                } catch (Throwable ignored) {
                    SdkLog.debug("JsonStorage", "Failed init json:" + file.getName());

                }
            }
            SdkLog.info("JsonStorage", "Successful load json:" + file.getName());
        } catch (IOException e) {
            SdkLog.error("JsonStorage", "Failed read json file:" + file.getName());
        } finally {
            // A missing file, an IOException or bad content all end with an empty object rather
            // than null.
            if (rootJson == null) {
                rootJson = new JSONObject();
            }
        }
        synchronized (this) {
            json = JsonWrapper.wrap(rootJson);
        }
    }

    protected void saveJson() {
        SharedFile file = this.file;
        JsonWrapper.JsonObjectWrapper jsonObjectWrapper = json;
        // The version is bumped before serializing, so the file holds the new number. The bump
        // writes to the wrapper directly, so it does not set dirty.
        jsonObjectWrapper.putLong("PREFS_VERSION", getPrefsVersion() + 1);
        // Cleared before writing, so a put made during the save sets dirty again and gets saved on
        // a later pass.
        dirty = false;
        String jsonStrEncrypt = jsonObjectWrapper.get().toString();
        SdkLog.info("JsonStorage", "value ->" + jsonStrEncrypt.length());
        try {
            byte[] b = jsonStrEncrypt.getBytes(StandardCharsets.UTF_8);
            b = AesCrypto.INSTANCE.encrypt(key, b);
            jsonStrEncrypt = Base64.encodeToString(b, Base64.DEFAULT);
            file.write(jsonStrEncrypt);
            SdkLog.debug("JsonStorage", "Successful save json:" + file.getName());
        } catch (Throwable ignored) {
            // Restoring dirty makes the next idle pass retry the save. The version already raised
            // stays in memory.
            dirty = true;
            SdkLog.error("JsonStorage", "Failed save json:" + file.getName());
        }
    }
}
