/*
 * Holds the MTSub settings, which can only be created through Builder. The builder keeps the
 * defaults and setters, and build passes it to the private builder constructor, which copies each
 * field into the primary constructor. Creating an instance also sets the global Logger level from
 * the environment, so the most recently built options decide logging. setRefresh also writes the
 * expiry to AppConfig at once.
 */
package com.renvozo.library.mtsub

import config.AppConfig
import logging.LogLevel
import logging.Logger

/**
 * MTSub 配置项
 */
class MTSubAppOptions private constructor(
    val apiEnvironment: ApiEnvironment,
    var userIdAccessToken: String?,
    var privacyControl: Boolean,
    val forceRefresh: Boolean,
    val expireTime: Long,
    var clientId: String?,
    var appChannel: String?,
    var region: String?,
) {
    /**
     * Runs on every construction, and the Logger level is process-wide, so building options for
     * another environment changes logging everywhere.
     */
    init {
        // 按环境设置日志级别
        when (apiEnvironment) {
            // The three non-production environments share one level.
            ApiEnvironment.BETA, ApiEnvironment.PRE, ApiEnvironment.DEV -> {
                Logger.setLevel(LogLevel(2))
            }
            // ONLINE is the only environment given a different level from the other three.
            ApiEnvironment.ONLINE -> {
                Logger.setLevel(LogLevel(7))
            }
        }
    }

    /**
     * Shows only environment, token and privacy flag; the other five fields are left out.
     */
    override fun toString(): String {
        return "MTSubAppOptions(apiEnvironment='$apiEnvironment'," +
                "userIdAccessToken='$userIdAccessToken'," +
                "privacyControl='$privacyControl')"
    }

    enum class ApiEnvironment {
        PRE, BETA, ONLINE, DEV
    }

    enum class Channel {
        DEFAULT, GOOGLE, ALL;
    }

    /**
     * Defaults are the PRE environment, privacy on, no forced refresh, an expiry of 0, and null
     * for the rest.
     */
    class Builder {

        /**
         * 默认环境
         */
        var apiEnvironment: ApiEnvironment = ApiEnvironment.PRE
            private set

        /**
         * 用户id和访问令牌
         */
        var userIdAccessToken: String? = null
            private set

        /**
         * 隐私控制，默认开启
         */
        var privacyControl: Boolean = true
            private set

        /**
         * 默认不刷新
         */
        var forceRefresh: Boolean = false
            private set

        /**
         * 缓存到期时间
         */
        var expireTime: Long = 0L
            private set

        var clientId: String? = null
            private set

        var appChannel: String? = null
            private set

        var region: String? = null
            private set

        /**
         * Each call makes a new instance and so sets the Logger level again.
         */
        fun build(): MTSubAppOptions {
            return MTSubAppOptions(this)
        }

        fun setApiEnvironment(apiEnvironment: ApiEnvironment): Builder {
            this.apiEnvironment = apiEnvironment
            return this
        }

        /**
         *  是否强制刷新，缓存失效时间
         */
        fun setRefresh(isEnable: Boolean, expireTime: Long) = apply {
            this.forceRefresh = isEnable
            this.expireTime = expireTime
            // Writes to AppConfig right away, whether or not build is ever called; an expireTime
            // of 3600 is stored as the string "3600".
            AppConfig.setLocalRefreshExpiredTime(expireTime.toString())
        }

        /**
         * 支持隐私协议调整
         */
        fun setPrivacyControl(privacyControl: Boolean): Builder {
            this.privacyControl = privacyControl
            return this
        }
    }

    /**
     * Copies the builder's current values, so later builder changes do not reach an instance that
     * is already built.
     */
    private constructor(builder: Builder) : this(
        builder.apiEnvironment,
        builder.userIdAccessToken,
        builder.privacyControl,
        builder.forceRefresh,
        builder.expireTime,
        builder.clientId,
        builder.appChannel,
        builder.region
    )
}
