package com.renvozo.pug.core

/**
 * The log module's settings: the device GID sent with uploads and where to get the APM uploader (an apm.strategy.ApmBase).
 */
class PugConfig(private val gid: String? = null, val apmGetter: (() -> Any?)? = null) {
    fun getGid(): String? = gid
}
