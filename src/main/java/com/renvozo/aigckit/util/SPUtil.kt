/*
 * Serves named preference stores backed by MMKV behind the SharedPreferences interface. The first
 * getSharedPreferences call initializes MMKV under filesDir/mmkv. Each call then moves the
 * platform preferences file of the same name into MMKV once and returns a cached instance. A
 * bookkeeping store named by MOVE_SP_TAG records per file whether that move is still pending.
 * getValue and putValue pick the typed getter or putter from the runtime type of the default or
 * value. Once registered during initialization, the object also receives MMKV log output, recovery
 * decisions and cross-process change notices.
 */
package com.renvozo.aigckit.util

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.annotation.NonNull
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVContentChangeNotification
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import java.util.concurrent.ConcurrentHashMap
import libloader.MmkvLibLoader

object SPUtil : MMKVHandler, MMKVContentChangeNotification {
    /**
     * Runs once, on the first read of rootDir. MMKV.initialize must precede every mmkvWithID call,
     * and it loads the native libraries through MmkvLibLoader. The handler and change notifier are
     * registered right after.
     */
    private val rootDirLazy = lazy {
        val application = BaseApplication.getApplication()
        Debug.c(TAG, "application==$application")
        var root = application.filesDir.absolutePath + "/mmkv"
        // initialize returns the root directory MMKV actually uses, so root is replaced by that
        // result.
        root = MMKV.initialize(application, root) { libName ->
            MmkvLibLoader.loadLibrary(application, libName)
        }
        MMKV.setLogLevel(MMKVLogLevel.LevelNone)
        MMKV.registerHandler(this@SPUtil)
        MMKV.registerContentChangeNotify(this@SPUtil)
        Debug.c(TAG, "root==$root")
        root
    }

    /**
     * The app's default preferences file name, <package>_preferences, which migrateToMmkv tracks
     * under a fixed key and never clears.
     */
    private val defaultSPNameLazy = lazy { BaseApplication.getApplication().packageName + "_preferences" }

    private val defaultSPName: String
        get() = defaultSPNameLazy.value

    private val rootDir: String
        get() = rootDirLazy.value

    private const val TAG = "SPUtil"
    private const val MOVE_SP_TAG = "move_sp_tag"
    private const val MOVE_SP_TAG_KEY = "move_sp_tag_key"

    /**
     * Goes through openMmkv, so this is the same cached multi-process instance any later
     * openMmkv(MOVE_SP_TAG, ...) returns.
     */
    private val tableNameMmkvLazy = lazy { openMmkv(MOVE_SP_TAG, true) }
    private val tableNameMmkv: MMKV?
        get() = tableNameMmkvLazy.value

    /**
     * Caches opened instances by name. Whichever call opens a name first fixes its mode for all
     * later callers.
     */
    private val mmkvCache: MutableMap<String, MMKV?> = ConcurrentHashMap()

    private fun openMmkv(name: String, multi: Boolean): MMKV? {
        var tmp = mmkvCache[name]
        if (tmp == null) {
            tmp = if (multi) MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
            else MMKV.mmkvWithID(name)
            mmkvCache[name] = tmp
        }
        return tmp
    }

    /**
     * migrateToMmkv opens fileName in multi-process mode before the return line. So multi only has
     * an effect if some other path cached the name earlier.
     */
    @JvmStatic
    fun getSharedPreferences(
        fileName: String,
        multi: Boolean = true
    ): SharedPreferences? {
        // Makes sure MMKV is initialized before any instance is opened
        val root = rootDir
        migrateToMmkv(fileName)
        return openMmkv(fileName, multi)
    }

    private fun migrateToMmkv(name: String) {
        val application = BaseApplication.getApplication()
        val mmkv = openMmkv(name, true)
        // The default file is tracked under MOVE_SP_TAG_KEY. Any other file is tracked under its
        // own name, e.g. "setting" under key "setting".
        val key: String = if ((defaultSPName == name)) {
            MOVE_SP_TAG_KEY
        } else {
            name
        }
        // The bookkeeping store is passed explicitly so the default argument, which would call
        // getSharedPreferences and recurse into migration, is skipped. The default true means
        // migration is pending until false is stored below.
        if (getValue(MOVE_SP_TAG, key, true, tableNameMmkv)) {
            val old = application.getSharedPreferences(name, 0)
            if (old != null) {
                val oldAll = old.all
                // Imports only a non-empty old file. The old file is cleared only when at least
                // one entry was imported, and never for the default file.
                if (!oldAll.isEmpty() && (mmkv?.importFromSharedPreferences(old) ?: 0) > 0) {
                    if (defaultSPName != name) {
                        old.edit().clear().apply()
                    }
                }
            }
            // Marked done even when nothing was imported, so an empty old file is not checked
            // again.
            putValue(MOVE_SP_TAG, key, false, tableNameMmkv)
        }
    }

    /**
     * Evaluating the default prefs triggers initialization and migration of fileName. A null
     * prefs, a default of an unhandled type (e.g. Double or a Set), or any exception from the
     * typed getter all return defValue unread.
     */
    @JvmStatic
    fun <T> getValue(
        fileName: String = "setting",
        key: String, @NonNull defValue: T,
        prefs: SharedPreferences? = getSharedPreferences(fileName,true)
    ): T {
        if (prefs == null)
            return defValue
        return try {
            if (defValue is Long) {
                prefs.getLong(key, defValue) as T
            } else if (defValue is Int) {
                prefs.getInt(key, defValue) as T
            } else if (defValue is Float) {
                prefs.getFloat(key, defValue) as T
            } else if (defValue is Boolean) {
                prefs.getBoolean(key, defValue) as T
            } else if (defValue is String) {
                prefs.getString(key, defValue) as T
            } else {
                defValue
            }
        } catch (e: Exception) {
            defValue
        }
    }

    /**
     * commit selects the synchronous commit() over apply(), and its result is discarded. A null
     * prefs makes the call do nothing.
     */
    @JvmStatic
    @SuppressLint("ApplySharedPref")
    fun removeKey(commit: Boolean = false, fileName: String, key: String,
        prefs: SharedPreferences? = getSharedPreferences(fileName,true)) {
        val edit = prefs?.edit()?.remove(key)
        if (commit) {
            edit?.commit()
        } else {
            edit?.apply()
        }
    }

    /**
     * A null value stores a null string under key. Values of unhandled types, e.g. Double, are
     * silently not stored. Each branch opens its own editor and applies it at once.
     */
    @JvmStatic
    fun putValue(
        fileName: String = "setting",
        key: String?, value: Any?,
        prefs: SharedPreferences? = getSharedPreferences(fileName,true)
    ) {
        if (prefs == null) return
        if (value == null) {
            prefs.edit().putString(key, null).apply()
        } else {
            if (value is String) {
                prefs.edit().putString(key, value).apply()
            } else if (value is Int) {
                prefs.edit().putInt(key, value).apply()
            } else if (value is Boolean) {
                prefs.edit().putBoolean(key, value).apply()
            } else if (value is Float) {
                prefs.edit().putFloat(key, value).apply()
            } else if (value is Long) {
                prefs.edit().putLong(key, value).apply()
            }
        }
    }

    /**
     * Returning true sends MMKV's native log lines to mmkvLog below.
     */
    override fun wantLogRedirecting(): Boolean = true
    override fun mmkvLog(
        level: MMKVLogLevel?, file: String?,
        line: Int, funcname: String?,
        message: String?
    ) {
        var log = "<$file:$line::$funcname> $message"
        when (level) {
            MMKVLogLevel.LevelNone -> {
                Debug.c(TAG, log)
            }

            MMKVLogLevel.LevelDebug -> {
                Debug.c(TAG, log)
            }

            MMKVLogLevel.LevelInfo -> {
                Debug.c(TAG, log)
            }

            MMKVLogLevel.LevelWarning -> {
                Debug.c(TAG, log)
            }

            MMKVLogLevel.LevelError -> {
                Debug.c(TAG, log)
            }

            else -> {
            }
        }
    }

    /**
     * On a CRC mismatch or, below, a bad file length, MMKV is asked to recover what it can instead
     * of discarding the file.
     */
    override fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorRecover
    }

    override fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorRecover
    }

    /**
     * Only logs the ID of the file another process changed.
     */
    override fun onContentChangedByOuterProcess(mmapID: String) {
        Debug.c(TAG, "other process has changed content of : $mmapID")
    }
}
