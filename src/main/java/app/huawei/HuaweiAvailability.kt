package app.huawei

/**
 * HuaweiSupportChecker consults this first, before probing for HMS classes.
 */
interface HuaweiAvailability {
    /**
     * return true 表示支持华为登录
     */
    fun isAvailable(): Boolean
}
