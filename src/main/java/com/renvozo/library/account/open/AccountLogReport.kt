/*
 * Defines the categories, fields and levels used to tag account log entries. The static report
 * packs them into a JSON object and forwards it to the reporter returned by
 * AccountSdkFacade.getLogReport(). Subclasses implement the abstract report to deliver each entry.
 * The helper functions build the message strings that callers pass as log.
 */
package com.renvozo.library.account.open

import androidx.annotation.Keep

import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONObject

@Keep
abstract class AccountLogReport {

    /**
     * 产生日志的模块,用于帮助归类日志,提供数据的归类标志
     */
    enum class Sense(val value: String) {
        /** 登录  */
        LOGIN("login"),

        /** 注册  */
        REGISTER("register"),

        /** 短信提交  */
        VERIFY("verify"),

        /** gson转换  */
        INVALID_DATA("gson_opt"),

        /** 一键登录  */
        QUICK_LOGIN("quick_login"),

        /** 账号信息存储相关的  */
        ACCOUNT_MANAGER("account_manager"),

        /** webview界面相关  */
        WEB_VIEW("web_view"),

        /** refresh token  */
        REFRESH_TOKEN("refresh_token")
    }

    /**
     * 用于将日志归类,数据会存放到不同的数据格式对应的字段中
     */
    enum class Field(val value: String) {
        /**
         * 错误信息
         * 一般用于简单的日志提示或者一些其他类型的日志
         */
        ERROR_INFO("error_info"),

        /**
         * 相关参数
         * 一般用于表示日志产生的上下文中涉及到的主要变量名和值
         */
        ARGS_VALUE("args_value"),

        /**
         * 提示信息
         * 这块字段的描述可以比较详细冗余,主要给开发人员看
         */
        DEBUG_INFO("debug_info")
    }

    /**
     * 上报日志的级别
     */
    enum class Level(val value: String) {
        /** Debug级日志  */
        D("D"),

        /** Info级别日志  */
        I("I"),

        /** Warning日志  */
        W("W"),

        /** 错误日志  */
        E("E")
    }

    /**
     * Receives the level, LOG_TAG and the JSON object built by the companion report.
     */
    abstract fun report(level: Level, tag: String, json: JSONObject)

    companion object {

        /**
         * 版本信息
         */
        private const val KEY_ACCOUNT_SDK_VERSION = "account_version"

        /**
         * 标志 日志的产生场景 参照 Sense类的定义
         */
        private const val KEY_SENSE = "sense"

        /**
         * 标志 日志的字段类型 参照 Field类的定义
         */
        private const val KEY_FIELD = "field"

        /**
         * 标志 产生日志的类文件路径
         */
        private const val KEY_PATH = "path"

        /**
         * 需要上报的日志内容
         */
        private const val KEY_LOG = "content"

        /**
         * 日志的级别 参照Level类的定义
         */
        private const val KEY_LEVEL = "level"

        /**
         * 日志上报的Tag
         */
        @JvmField
        val LOG_TAG = "MTAccount"

        // A null throwable gives an empty string. Otherwise it returns the full printed stack
        // trace, including causes, as one string.
        @JvmStatic
        fun convert2String(e: Throwable?): String {
            if (e != null) {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                return sw.buffer.toString()
            }
            return ""
        }

        @JvmStatic
        fun fromJsonError(text: String): String {
            return "fromJson error:$text"
        }

        // Builds a message that includes the status code. For example, 404 gives "http code is not
        // 200:404".
        @JvmStatic
        fun httpCodeError(code: Int): String {
            return "http code is not 200:$code"
        }

        // Builds a JSON object with six keys: the SDK version and the string values of sense,
        // field, path, log and level. For example, Level.E with Sense.LOGIN and Field.ERROR_INFO
        // gives "level":"E", "sense":"login" and "field":"error_info".
        @JvmStatic
        fun report(
            level: Level,
            sense: Sense,
            field: Field,
            path: String,
            log: String
        ) {
            val json = JSONObject()
            json.put(KEY_ACCOUNT_SDK_VERSION, AccountSdkFacade.getSdkVersion())
            json.put(KEY_SENSE, sense.value)
            json.put(KEY_FIELD, field.value)
            json.put(KEY_PATH, path)
            json.put(KEY_LOG, log)
            json.put(KEY_LEVEL, level.value)
            // The tag is always LOG_TAG, whatever the caller's path.
            AccountSdkFacade.getLogReport().report(level, LOG_TAG, json)
        }
    }
}
