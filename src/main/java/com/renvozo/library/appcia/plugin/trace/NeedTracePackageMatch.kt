package com.renvozo.library.appcia.plugin.trace


internal class NeedTracePackageMatch : Function0<Boolean> {
    private val className: String?

    constructor(config: Config?, className: String?) {
        // The config argument is not stored; the lookup uses the static accessor with null.
        this.className = className
    }

    override fun invoke(): Boolean {
        // The loop keeps scanning after a hit, so the result is true if any entry matches.
        var matched = false
        for (configured in Config.needTracePackageMap(null)) {
            if (className!!.startsWith(configured)) {
                matched = true
            }
        }
        return matched
    }

}
