package com.renvozo.library.appcia.plugin.trace


internal class NeedTracePackageMatch : Function0<Boolean> {
    private val className: String?
    private val config: Config?

    constructor(config: Config?, className: String?) {
        // The config argument is stored and passed to the static accessor for the lookup.
        this.config = config
        this.className = className
    }

    override fun invoke(): Boolean {
        // The loop keeps scanning after a hit, so the result is true if any entry matches.
        var matched = false
        for (configured in Config.needTracePackageMap(config)) {
            if (className!!.startsWith(configured)) {
                matched = true
            }
        }
        return matched
    }

}
