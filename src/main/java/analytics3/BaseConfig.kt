/*
 * Holds one process-wide ConfigData that callers read through getConfig and replace through
 * setConfig, plus helpers that build paths under the app-specific external files directory.
 * setConfig ignores any config whose channel matches the current one, so the stored value for a
 * channel is kept. StoragePaths checks the external storage state before asking the Context for
 * its external files directory. It returns null instead of throwing when the context is missing,
 * storage is not mounted or the lookup fails.
 */
package analytics3

import analytics3.config.ConfigData
import android.content.Context
import android.os.Environment
import java.io.File
import logging.SdkLog

object BaseConfig {
    /**
     * Starts as a default ConfigData, so getConfig never returns null, even before setConfig
     * runs.
     */
    private var config: ConfigData = ConfigData()

    /**
     * 获取配置数据
     */
    fun getConfig(): ConfigData {
        return config
    }

    /**
     * 设置配置数据
     */
    fun setConfig(config: ConfigData) {
        // Only channel is compared, so a new ConfigData with the same channel but other changed
        // fields is dropped; this includes the channel of the default ConfigData.
        if (BaseConfig.config.channel == config.channel) {
            SdkLog.debug(
                "[Base-Constants]",
                "not need reset the same ul " + config.channel
            )
            return
        }
        this.config = config
    }

    object StoragePaths {
        /**
         * sd卡中 应用私有目录下的 files 文件夹路径：
         * ‘/storage/emulated/0/Android/data/包名/files’
         */
        fun getExternalDirPath(context: Context?): String? {
            if (context == null) {
                SdkLog.warn("[Base-Constants]", "context is null!")
                return null
            }
            return try {
                if (isSdCardMounted) {
                    // The !! turns a null from getExternalFilesDir into an exception, which the
                    // catch below maps to a null return.
                    context.getExternalFilesDir(null)!!.absolutePath
                } else null
            } catch (e: Exception) {
                null
            }
        }

        // 根目录名
        @JvmStatic
        fun getAppDirName(isRelease: Boolean): String {
            return if (isRelease) "teemo" else "teemo_test"
        }

        // 根目录路径
        @JvmStatic
        fun buildTeemoDirPath(context: Context?, isRelease: Boolean): String? {
            val filesDir = getExternalDirPath(context)
            // A null or empty path (no context, unmounted storage, failed lookup) gives null.
            // Release builds get a "teemo" folder and others a dot-prefixed ".teemo", unlike
            // getAppDirName, which returns "teemo_test".
            return if (filesDir.isNullOrEmpty()) {
                null
            } else filesDir + File.separator + (if (isRelease) "teemo" else ".teemo")
        }

        /**
         * sd卡是否可用
         */
        val isSdCardMounted: Boolean
            get() {
                return try {
                    @Suppress("DEPRECATION")
                    Environment.MEDIA_MOUNTED ==
                            Environment.getExternalStorageState()
                } catch (e: Exception) {
                    SdkLog.error(
                        "[Base-Constants]",
                        "SDCard may not be mounted now! or app can't get " +
                                "the access to check external storage state!", e
                    )
                    // Any failure while reading the state counts as not mounted, so
                    // getExternalDirPath then returns null.
                    false
                }
            }
    }

}
