package com.renvozo.library.appcia.plugin.trace

import kotlin.text.g_2

internal class WhitePackageMatch : Function0<Boolean> {
    private val className: String?

    constructor(config: Config, className: String?) {
        // The config argument is not stored; the lookup passes null instead.
        this.className = className
    }

    override fun invoke(): Boolean {
        // All entries are scanned; a single match is enough to return true.
        var matched = false
        for (configured in Config.whitePackageMap(null)) {
            if (g_2.B(className, configured, false, 2, null)) {
                matched = true
            }
        }
        return matched
    }

}
