/*
 * Stores key-value settings in MMKV instances and hands them out as SharedPreferences. The first
 * getSharedPreferences call reads rootDir, which initializes MMKV and registers this object as its
 * log handler and change listener. Instances are then found or created per file name in a
 * concurrent cache. Each fetch also runs a one-time migration that imports a platform
 * SharedPreferences file of the same name and records completion as a false flag in the
 * move_sp_tag store. readPref and writePref pick a getter or setter by the runtime type of the
 * default or value, and the shorter helpers only forward to them.
 */
package com.talralor.genme.utils

import android.content.Context
import android.content.SharedPreferences
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVContentChangeNotification
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import java.util.concurrent.ConcurrentHashMap
import libloader.MmkvLibLoader

/**
 * SP存储工具类（基于 MMKV）
 */
object SPUtil : MMKVHandler, MMKVContentChangeNotification {

    /**
     * Lazy, so MMKV is initialized once, on first read. MMKV must be initialized before mmkvWithID
     * is called, which is why getSharedPreferences reads this before creating any instance. The
     * native library is loaded through MmkvLibLoader instead of the default loader.
     */
    private val rootDir: String by lazy {
        val application = BaseApplication.getApplication()

        Debug.c("SPUtil", "application==$application")

        // 初始化 MMKV，根目录为 filesDir/mmkv，so 库通过自定义加载器加载
        val root = MMKV.initialize(
            application,
            "${application.filesDir.absolutePath}/mmkv"
        ) { libName ->
            MmkvLibLoader.loadLibrary(application, libName)
        }

        MMKV.setLogLevel(MMKVLogLevel.LevelNone)
        // Registering this object routes MMKV log output and the CRC and file-length recovery
        // decisions to the overrides at the end of this object.
        MMKV.registerHandler(this)
        // 注册跨进程内容变化通知
        MMKV.registerContentChangeNotify(this)

        Debug.c("SPUtil", "root==$root")
        root
    }

    /**
     * Follows the platform default preferences naming, the package name plus _preferences. During
     * migration this file is imported but never cleared.
     */
    private val defaultSPName: String by lazy {
        "${BaseApplication.getApplication().packageName}_preferences"
    }

    /**
     * Holds the migration flags. It is only reached from moveLegacyPrefs, after rootDir has run.
     * It is passed explicitly to readPref and writePref, so checking a flag never goes back
     * through getSharedPreferences.
     */
    private val tableNameMmkv: MMKV by lazy {
        val tableName = "move_sp_tag"
        getMmkv(tableName)
    }

    /**
     * 按 mmapId 缓存 MMKV 实例，避免重复创建
     */
    private val mmkvCache = ConcurrentHashMap<String, MMKV>()

    /**
     * The multiple flag only matters on the first request for an id. Later requests return the
     * cached instance in whatever mode it was first created.
     */
    private fun getMmkv(mmapId: String, multiple: Boolean = true): MMKV {
        var mmkv = mmkvCache[mmapId]
        if (mmkv == null) {
            mmkv = if (multiple) {
                MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE)
            } else {
                MMKV.mmkvWithID(mmapId)
            }
            mmkvCache[mmapId] = mmkv
        }
        return mmkv
    }

    /**
     * 获取 MMKV 实现的 SharedPreferences，首次调用时初始化 MMKV
     */
    @JvmStatic
    fun getSharedPreferences(fileName: String, multiple: Boolean = true): SharedPreferences {
        // Reading rootDir forces the lazy MMKV initialization before any instance is created; the
        // value itself is not used.
        val root = rootDir
        // 获取当前 MMKV
        val mmkv = getMmkv(fileName, multiple)
        // 移动旧数据
        moveLegacyPrefs(fileName)
        // MMKV implements SharedPreferences, so the instance is returned as-is and callers' edits
        // go straight to MMKV.
        return mmkv
    }

    /**
     * 将 SharedPreferences 迁移到 MMKV
     */
    private fun moveLegacyPrefs(name: String) {
        val application = BaseApplication.getApplication()
        // Usually already cached by getSharedPreferences in the mode the caller requested; only
        // created here, in multi-process mode, when not yet cached.
        val mmkv = getMmkv(name)

        // The default preferences file uses a fixed flag key, and every other file uses its own
        // name. For example, file "setting" is tracked under key "setting" in move_sp_tag.
        val key = if (defaultSPName == name) "move_sp_tag_key" else name
        // The flag defaults to true, so a file never seen before is migrated. It is set false
        // afterwards whether or not anything was imported.
        if (readPref("move_sp_tag", key, true, tableNameMmkv)) {
            if (defaultSPName != name) {
                val sourceSP = application.getSharedPreferences(name, Context.MODE_PRIVATE)
                // A missing or empty old file skips the import and only gets its flag cleared.
                if (!sourceSP?.all.isNullOrEmpty()) {
                    val importAmount = mmkv?.importFromSharedPreferences(sourceSP)
                    // 导入后删除旧的数据
                    if (importAmount != null && importAmount > 0) {
                        sourceSP.edit().clear().apply()
                    }
                }
            } else {
                // For the default file the old preferences are imported but left in place.
                val sourceSP = application.getSharedPreferences(name, Context.MODE_PRIVATE)
                if (!sourceSP?.all.isNullOrEmpty()) {
                    val importAmount = mmkv?.importFromSharedPreferences(sourceSP)
                }
            }
            writePref("move_sp_tag", key, false, tableNameMmkv)
        }
    }

    /**
     * 读取配置
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> readPref(
        fileName: String = "setting",
        key: String,
        default: T,
        preferences: SharedPreferences? = getSharedPreferences(fileName)
    ): T {
        // A null store, possible only when one is passed explicitly, returns the default.
        preferences ?: return default
        return try {
            // The type of default picks the getter: default 0 reads an Int, 0L a Long. Any other
            // type, including null, returns default without reading. Any exception from the getter
            // also yields default.
            when (default) {
                is Long   -> preferences.getLong(key, default) as T
                is Int    -> preferences.getInt(key, default) as T
                is Float  -> preferences.getFloat(key, default) as T
                is Boolean -> preferences.getBoolean(key, default) as T
                is String -> preferences.getString(key, default) as T
                else -> default
            }
        } catch (e: Exception) {
            default
        }
    }

    /**
     * 写入配置
     */
    @JvmStatic
    fun writePref(
        fileName: String = "setting",
        key: String?,
        value: Any?,
        preferences: SharedPreferences? = getSharedPreferences(fileName)
    ) {
        preferences?:return
        // Null is handled before the type dispatch because it matches none of its branches.
        if (value == null) {
            preferences.edit().putString(key, null).apply()
            return
        }
        // Values of any other type, such as Double or a Set, are not written. Each write opens and
        // applies its own editor.
        when (value) {
            is String -> preferences.edit().putString(key, value).apply()
            is Int -> preferences.edit().putInt(key, value).apply()
            is Boolean -> preferences.edit().putBoolean(key, value).apply()
            is Float -> preferences.edit().putFloat(key, value).apply()
            is Long -> preferences.edit().putLong(key, value).apply()
        }
    }

    fun <T> getSetting(key: String, default: T): T = readPref("setting", key, default)
    @JvmStatic
    fun <T> getPref(fileName: String, key: String, default: T): T = readPref(fileName, key, default)
    @JvmStatic
    fun putPref(fileName: String, key: String?, value: Any?) = writePref(fileName, key, value)
    @JvmStatic
    fun <T> readPrefWithDefaults(fileName: String, key: String, default: T): T = readPref(fileName, key, default)
    @JvmStatic
    fun writePrefWithDefaults(fileName: String, key: String?, value: Any?) = writePref(fileName, key, value)

    /************************************MMKV日志配置Start********************************************/
    /**
     * 重定向 mmkv 日志
     */
    override fun wantLogRedirecting(): Boolean {
        // Returning true makes MMKV pass its log lines to mmkvLog.
        return true
    }

    /**
     * mmkv 内部输出日志，重定向到 Debug 输出
     * @param logLevel 日志级别
     * @param file log日志源文件
     * @param line log日志行
     * @param function log日志方法名
     * @param message 日志内容
     */
    override fun mmkvLog(
        logLevel: MMKVLogLevel?, file: String?, line: Int, function: String?, message: String?
    ) {
        // Every non-null level goes to the same Debug.c call; only a null level is dropped.
        when (logLevel) {
            MMKVLogLevel.LevelDebug -> {
                Debug.c("SPUtil", "<$file:$line::$function> $message")
            }
            MMKVLogLevel.LevelInfo -> {
                Debug.c("SPUtil", "<$file:$line::$function> $message")
            }
            MMKVLogLevel.LevelWarning -> {
                Debug.c("SPUtil", "<$file:$line::$function> $message")
            }
            MMKVLogLevel.LevelError -> {
                Debug.c("SPUtil", "<$file:$line::$function> $message")
            }
            MMKVLogLevel.LevelNone -> {
                Debug.c("SPUtil", "<$file:$line::$function> $message")
            }
            null -> {}
        }
    }
    /************************************MMKV日志配置End********************************************/

    override fun onContentChangedByOuterProcess(mmapID: String) {
        // Only logged; nothing is reloaded or cached differently here.
        Debug.c("SPUtil", "other process has changed content of : $mmapID")
    }

    /**
     * CRC 校验错误时尝试恢复
     */
    override fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic {
        // OnErrorRecover asks MMKV to keep whatever data it can read rather than discard the file;
        // the file-length case below does the same.
        return MMKVRecoverStrategic.OnErrorRecover
    }

    /**
     * 文件长度不一致时尝试恢复
     */
    override fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorRecover
    }
}
