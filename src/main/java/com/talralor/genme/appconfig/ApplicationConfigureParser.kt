/*
 * Keeps a singleton table of debug configuration parsers. Each parser turns a raw string value
 * into a boolean, integer or string and passes it to one setter on AppConfigHelper, ConfigFlags,
 * ApiEnvironment, DeviceLevel or WebView. The object's init block fills the map with the base
 * entries on first access. addTestConfigParser adds further entries to the same map and has to be
 * called separately. The typed parser classes convert and validate the string, fall back to a
 * default, then call their abstract typed callback, while ConfigItem carries the display and
 * identity data that every parser inherits.
 */
package com.talralor.genme.appconfig

import android.text.TextUtils
import android.webkit.WebView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.net.ApiEnvironment
import com.talralor.genme.utils.DeviceLevel

/**
 * 应用配置管理
 */
object ApplicationConfigureParser {

    /**
     * The declared type is HashMap, but the instance is a LinkedHashMap, so iteration follows
     * insertion order: init's entries come first, then those from addTestConfigParser.
     * Re-assigning an existing key replaces the parser but keeps its original position. JvmName
     * renames the generated getter to parsersMap so that it does not clash on the JVM with the
     * explicit getParsers() below.
     */
    @get:JvmName("parsersMap") val parsers: HashMap<String, AbsConfigParser> = LinkedHashMap()

    init {
        // Property initializers and init blocks run in textual order, so the map above already
        // exists when initParser fills it. Moving this block above the property would make
        // initParser write into a map that is not yet initialised.
        initParser()
    }

    /**
     * Returns the live registry instance rather than a copy, so any entry a caller adds or removes
     * changes the table that every other caller sees.
     */
    fun getParsers(): HashMap<String, AbsConfigParser> {
        return parsers
    }

    /**
     * 初始化解析器
     */
    private fun initParser() {
        // Only this entry and the next get explicit indexes (0 and 1); the others keep
        // Int.MAX_VALUE. With the range 0..2, an input of "3" or "abc" resolves to defaultValue 0
        // before it reaches setEnvironment.
        parsers["app_environment"] =
            object : IntegerConfigParser("APP环境切换(0:Release(线上) 1:pre(测试) 2:beta(线上测试))", min = 0, max = 2, index = 0) {
                override fun parseInteger(value: Int) {
                    ApiEnvironment.setEnvironment(value)
                }
            }

        // Boolean parsing is strict and case-sensitive: only "true" and "false" are recognised, so
        // "TRUE", "1" or null all yield defaultValue false.
        parsers["app_data_env"] =
            object :
                BoolConfigParser("APP是否预发布（true：是）", defaultValue = false, index = 1) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setDebugBuild(value)
                }
            }

        parsers["force_vip"] = object : BoolConfigParser("一键VIP", defaultValue = false) {
            override fun parseBoolean(value: Boolean) {
                AppConfigHelper.setProdEnabled(value)
            }
        }

        parsers["force_sub_beta"] =
            object : BoolConfigParser("打开订阅beta环境", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setSdkEnabled(value)
                }
            }

        // A null or empty value returns early, leaving whatever channel id was set before
        // unchanged.
        parsers["channel"] = object : StringConfigParser("当前程序的渠道id") {
            override fun parseString(value: String?) {
                if (value.isNullOrEmpty()) return
                AppConfigHelper.setChannelId(value)
            }
        }

        parsers["need_sub_text"] =
            object : BoolConfigParser("是否需要辅助用文本", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setDarkMode(value)
                }
            }

        parsers["is_show_asr_content"] = object :
            BoolConfigParser("AI提词器 - 是否展示语音识别内容", defaultValue = false) {
            override fun parseBoolean(value: Boolean) {
                ConfigFlags.setDebugEnabled(value)
            }
        }

        parsers["is_force_xunfei"] =
            object : BoolConfigParser("AI提词器 - 强制使用讯飞语音", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    ConfigFlags.setRemoteEnabled(value)
                }
            }

        parsers["is_ai_teleprompter_test_mode"] =
            object : BoolConfigParser("AI提词器 - 启用测试模式", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    ConfigFlags.setTestMode(value)
                }
            }

        parsers["is_ai_teleprompter_get_test_case"] =
            object : BoolConfigParser("AI提词器 - 提取测试用例", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    ConfigFlags.setOfflineEnabled(value)
                }
            }

        parsers["analytics_test_env"] =
            object : BoolConfigParser("统计sdk测试环境切换", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setAutoUpdate(value)
                }
            }

        // Each comma-separated part is converted with toInt and appended to the pending id list,
        // which is created lazily if the getter returns null. For example, "3,7" appends 3 and 7.
        // Repeated calls append again without removing duplicates.
        parsers["abtest_in"] = object : StringConfigParser("强制实验组") {
            override fun parseString(value: String?) {
                if (value.isNullOrEmpty()) return
                if (!TextUtils.isEmpty(value)) {
                    try {
                        val split: Array<String> = value.split(",").toTypedArray()
                        if (split.isNotEmpty()) {
                            for (s in split) {
                                if (AppConfigHelper.getPendingIds() == null) {
                                    AppConfigHelper.setPendingIds(ArrayList())
                                }
                                AppConfigHelper.getPendingIds()?.add(s.toInt())
                            }
                        }
                    } catch (e: Exception) {
                        // toInt throws on parts like " 7" or "x". Ids parsed before the bad part
                        // stay appended, and the rest of the input is skipped after this log call.
                        Debug.r(
                            "ApplicationConfigureParser",
                            "abtest_in: $value"
                        )
                    }
                }
            }
        }

        // Same flow as abtest_in, but it fills the selected id list. Input "4,x,5" appends 4, then
        // stops at "x" and only logs.
        parsers["abtest_out"] = object : StringConfigParser("强制对照组") {
            override fun parseString(value: String?) {
                if (value.isNullOrEmpty()) return
                if (!TextUtils.isEmpty(value)) {
                    try {
                        val split: Array<String> = value.split(",").toTypedArray()
                        if (split.isNotEmpty()) {
                            for (s in split) {
                                if (AppConfigHelper.getSelectedIds() == null) {
                                    AppConfigHelper.setSelectedIds(ArrayList())
                                }
                                AppConfigHelper.getSelectedIds()?.add(s.toInt())
                            }
                        }
                    } catch (e: Exception) {
                        Debug.r(
                            "ApplicationConfigureParser",
                            "abtest_out: $value"
                        )
                    }
                }
            }
        }
    }

    /**
     * Not called from init, so these keys exist only after an explicit call. Calling it again
     * creates new parser objects under the same keys, which replaces the old ones while keeping
     * map order.
     */
    fun addTestConfigParser() {
        parsers["preview_forbidden_render"] =
            object : BoolConfigParser("禁用效果渲染(裸相机)") {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setAnalyticsEnabled(value)
                }
            }

        parsers["open_videocut_save_failed"] =
            object : BoolConfigParser("开启快剪视频保存失败") {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setCrashReportEnabled(value)
                }
            }

        parsers["webview_debug"] = object : BoolConfigParser("是否需要开启webView调试") {
            override fun parseBoolean(value: Boolean) {
                WebView.setWebContentsDebuggingEnabled(value)
            }
        }

        parsers["webview_develop"] =
            object : BoolConfigParser("webView h5 develop环境") {
                override fun parseBoolean(value: Boolean) {
                }
            }

        // Both "-1" and null become an empty identity; any other string, including "", is passed
        // through unchanged.
        parsers["virtual_gid"] = object : StringConfigParser("虚拟gid,-1代表为空") {
            override fun parseString(value: String?) {
                if (value == "-1") {
                    AppConfigHelper.setUserIdentity("")
                } else {
                    AppConfigHelper.setUserIdentity(value ?: "")
                }
            }
        }

        parsers["is_prevent_close"] = object : BoolConfigParser("是否关闭防截屏") {
            override fun parseBoolean(value: Boolean) {
                AppConfigHelper.setShowAds(value)
            }
        }

        parsers["preview_enable_eeDebug"] = object : BoolConfigParser("是否开启eedebug") {
            override fun parseBoolean(value: Boolean) {
                AppConfigHelper.setProxyEnabled(value)
            }
        }

        // With defaultValue 0 and min Int.MIN_VALUE + 1, any parsable integer is accepted, and a
        // non-numeric value becomes 0.
        parsers["copy_extract_max_word_count"] = object : IntegerConfigParser("文案提取 - 最大字数限制") {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setNotifyLevel(value)
            }
        }

        // A missing or invalid value gives -1, which is inside the range. For example, "-5" is
        // below min and also resolves to -1.
        parsers["texture_level_new"] = object : IntegerConfigParser("机型评分", defaultValue = -1, min = -1) {
            override fun parseInteger(value: Int) {
                DeviceLevel.setCachedLevel(value)
            }
        }

        // The URL is kept as url and configName; the parser ignores any value given to parse.
        parsers["jump_to_myxj_scheme_debug_web"] =
            object : UrlConfigParser("gemixpush://webactivity?type=commonActivity&showRight=true&topBar=0&url=https://oc-test.webpage.example/index.html", "跳转到Gemix协议测试网页") {
            }

        // Extends AbsConfigParser directly, so type is the literal "TYPE_DUMP_RENAME" rather than
        // one of the typed parser kinds.
        parsers["update_dump_properties_name"] =
            object : AbsConfigParser("TYPE_DUMP_RENAME", "更新dump文件属性名") {
                override fun parse(value: String?) {
                }
            }

        // With min 0 and default 0, a negative count such as "-2" is replaced by 0.
        parsers["save_fail_count"] = object : IntegerConfigParser("保存失败次数", min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setRetryCount(value)
            }
        }

        parsers["video_concat_fail_count"] = object : IntegerConfigParser("视频预览生成失败次数", min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setAppVersionCode(value)
            }
        }

        parsers["eye_repair_effect_fail_count"] = object : IntegerConfigParser("眼神矫正效果生成失败次数", min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setBuildFlavor(value)
            }
        }

        parsers["video_stop_disk_space"] = object : IntegerConfigParser("模拟剩余空间(MB)", min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setThemeId(value)
            }
        }

        parsers["total_record_time"] = object : IntegerConfigParser("总录制时长(秒)", min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setCfgVersion(value)
            }
        }

        // defaultValue -1 lies below min 1, and the default is never range-checked. So "0", "abc"
        // or a missing value all reach setMediaType as -1.
        parsers["script_content_max_length"] = object :
            IntegerConfigParser("台本内容数量限制", defaultValue = -1, min = 1) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setMediaType(value)
            }
        }

        parsers["country_location"] =
            object : StringConfigParser("国家地理位置模拟") {
                override fun parseString(value: String?) {
                    AppConfigHelper.setAppConfigLabel(value ?: "")
                }
            }

        // No range is set, so a width that is not a multiple of 16 is passed through unchanged;
        // only non-numeric input becomes 0.
        parsers["device_synergy_frame_size"] =
            object : IntegerConfigParser("多设备协同 - 推流最大宽度（必须是16的倍数，默认960 和 480）") {
                override fun parseInteger(value: Int) {
                    AppConfigHelper.setBannerStyle(value)
                }
            }

        // Range 1..10 with default 0: "11" or "0" both end up as 0, a value the range itself would
        // reject.
        parsers["device_synergy_bitrate"] =
            object : IntegerConfigParser("多设备协同 - 推流比特率倍数（默认6）", min = 1, max = 10) {
                override fun parseInteger(value: Int) {
                    AppConfigHelper.setLayoutMode(value)
                }
            }

        parsers["need_show_flow_bg"] =
            object : BoolConfigParser("是否打开首页tab点击运营位调试", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setVipEnabled(value)
                }
            }

        parsers["need_show_remove_effect_bg"] =
            object : BoolConfigParser("是否需要打开去字幕背景色", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setOfflineMode(value)
                }
            }

        // Accepts only 2..5. "1", "6" or non-numeric input resolve to defaultValue 0.
        parsers["extract_error_code"] = object : IntegerConfigParser("链接文案提取错误码(2->下载失败 3->音频提取失败 4->上传失败 5->提取文字失败)", min = 2, max = 5) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setSplashMode(value)
            }
        }

        parsers["homeThemeTypeTvOpen"] =
            object : BoolConfigParser("首页主题类型标签是否展示", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setLoggingEnabled(value)
                }
            }

        // Default -1 is below min 0, so invalid or negative input reaches setConfigVariant as -1.
        parsers["ai_eraser_daily_save_count"] = object : IntegerConfigParser("Ai消除每日保存次数", defaultValue = -1, min = 0) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setConfigVariant(value)
            }
        }

        // Default -1 with min 1: "0" or empty input becomes -1.
        parsers["rateUsMinReset"] = object : IntegerConfigParser("好评弹窗过期分钟数", defaultValue = -1, min = 1) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setFontScale(value)
            }
        }

        parsers["localPushMinReset"] = object : IntegerConfigParser("本地推送分钟数", defaultValue = -1, min = 1) {
            override fun parseInteger(value: Int) {
                AppConfigHelper.setCacheVersion(value)
            }
        }

        parsers["rateUsMinResetToastOpen"] =
            object : BoolConfigParser("好评弹窗toast提示", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setRequestEnabled(value)
                }
            }

        // Range 1..10 with default 0, so "20" reaches setLevel as 0.
        parsers["amplification_factor"] = object : IntegerConfigParser("AI提词器 - 声音扩大倍数(默认1)", min = 1, max = 10) {
            override fun parseInteger(value: Int) {
                ConfigFlags.setLevel(value)
            }
        }

        parsers["os_10_ai_promting_open"] =
            object : BoolConfigParser("AI提词器 - Android10打开ai语速", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setLocalConfigFlag(value)
                }
            }

        parsers["force_ai_filter"] = object : BoolConfigParser("强制跳转AI滤镜", defaultValue = false) {
            override fun parseBoolean(value: Boolean) {
                AppConfigHelper.setTrackingEnabled(value)
            }
        }

        parsers["force_ai_filter_mock"] =
            object : BoolConfigParser("强制跳转AI滤镜Mock", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setWifiOnly(value)
                }
            }

        parsers["force_ai_filter_nowatermark"] =
            object : BoolConfigParser("强制去除ai滤镜水印", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setDebugPanel(value)
                }
            }

        parsers["force_ai_filter_save"] =
            object : BoolConfigParser("强制保存ai滤镜", defaultValue = false) {
                override fun parseBoolean(value: Boolean) {
                    AppConfigHelper.setHotfixEnabled(value)
                }
            }
    }

    /**
     * Holds the data every registry entry shares: type tag, description, display name, content
     * text, colour, optional action, sort index and finish flag.
     */
    open class ConfigItem : BaseBean {
        var type: String? = null
        var describe: String = "暂无注释"

        var configName: String = "未设置名称"

        var configContent: String = "未配置信息"
        var colorRes: Int = 0
        /**
         * Only writable through setAction, which returns this so calls can be chained.
         */
        var action: Runnable? = null
            private set
        /**
         * Entries given no explicit index all share Int.MAX_VALUE.
         */
        var index: Int = Int.MAX_VALUE

        var isFinishSelf: Boolean = true
            private set

        constructor()

        /**
         * Sets configName to a fixed label and clears configContent. Parser subclasses then
         * overwrite configName in their own constructors or init blocks.
         */
        constructor(type: String, describe: String, index: Int = Int.MAX_VALUE) {
            this.type = type
            this.describe = describe
            this.index = index
            configName = "调试专用"
            configContent = ""
        }

        /**
         * @param describe     // 描述
         * @param type         // 解析器类型
         * @param configName 配置名
         */
        constructor(type: String?, describe: String, configName: String) {
            // This constructor leaves index at Int.MAX_VALUE.
            this.type = type
            this.describe = describe
            this.configName = configName
            configContent = ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConfigItem) return false
            // Equality and hashCode use configName only. Every BoolConfigParser has the same
            // configName, so all of them compare equal and would collapse to one element in a
            // HashSet.
            return configName == other.configName
        }

        override fun hashCode(): Int {
            return configName.hashCode()
        }

        override fun toString(): String {
            // Omits colorRes, action, index and isFinishSelf.
            return "ConfigItem{" +
                    "type=" + type +
                    ", describe='" + describe + '\'' +
                    ", configName='" + configName + '\'' +
                    ", configContent='" + configContent + '\'' +
                    '}'
        }

        /**
         * 额外操作
         */
        fun setAction(action: Runnable?): ConfigItem {
            this.action = action
            return this
        }

        /**
         * Returns this so it can be chained with setAction and withColorRes.
         */
        fun setFinishSelf(isFinishSelf: Boolean): ConfigItem {
            this.isFinishSelf = isFinishSelf
            return this
        }

        fun withColorRes(colorRes: Int): ConfigItem {
            this.colorRes = colorRes
            return this
        }
    }

    /**
     * Runs after ConfigItem's constructor and sets a generic configName. Each typed subclass's
     * init block then runs and overwrites it, so the most derived class decides the final name.
     */
    abstract class AbsConfigParser : ConfigItem {
        constructor(type: String, describe: String, index: Int = Int.MAX_VALUE) : super(
            type,
            describe,
            index
        ) {
            configName = "解析器"
        }

        /**
         * Receives the raw, possibly null string; each subclass decides how to convert it and what
         * to use when conversion fails.
         */
        abstract fun parse(value: String?)
    }

    /**
     * 布尔型的解析器
     *
     * @param describe 描述内容
     */
    abstract class BoolConfigParser(
        describe: String,
        val defaultValue: Boolean = false,
        index: Int = Int.MAX_VALUE
    ) : AbsConfigParser("bool", describe, index) {
        init {
            configName = "Bool类型解析器"
        }

        /**
         * 解析器回调
         */
        abstract fun parseBoolean(value: Boolean)

        override fun parse(value: String?) {
            // "true" gives true and "false" gives false. null, "yes" or "True" fall back to
            // defaultValue.
            parseBoolean(value?.toBooleanStrictOrNull() ?: defaultValue)
        }
    }

    /**
     * 字符串类型的解析器
     *
     * @param describe 描述内容
     */
    abstract class StringConfigParser(
        describe: String,
        index: Int = Int.MAX_VALUE
    ) : AbsConfigParser("string", describe, index) {
        init {
            configName = "String类型解析器"
        }

        abstract fun parseString(value: String?)

        override fun parse(value: String?) {
            // No conversion or null handling happens here, so each parseString override has to
            // handle null and empty input itself.
            parseString(value)
        }
    }

    /**
     * int型解析器
     */
    abstract class IntegerConfigParser(
        describe: String,
        val defaultValue: Int = 0,
        val min: Int = Int.MIN_VALUE + 1,
        val max: Int = Int.MAX_VALUE,
        index: Int = Int.MAX_VALUE
    ) : AbsConfigParser("integer", describe, index) {
        init {
            configName = "Int类型解析器"
        }

        abstract fun parseInteger(value: Int)

        override fun parse(value: String?) {
            // A null or non-numeric string takes defaultValue; for example, "12a" becomes the
            // default.
            var temp = value?.toIntOrNull() ?: defaultValue
            // Both bounds are inclusive. With min 2 and max 5, the value "5" passes and "6" is
            // replaced by defaultValue. The default itself is not checked against the range.
            if (temp < min || temp > max) {
                temp = defaultValue
            }
            parseInteger(temp)
        }
    }

    /**
     * 链接配置解析器
     */
    abstract class UrlConfigParser(val url: String, describe: String, index: Int = Int.MAX_VALUE) :
        AbsConfigParser("TYPE_URL", describe, index) {
        init {
            // Using the URL as configName makes two UrlConfigParsers equal exactly when their URLs
            // match.
            configName = url
        }

        /**
         * The argument is ignored, so calling parse on this parser has no effect.
         */
        override fun parse(value: String?) {
            //value无用
        }
    }
}
