package com.renvozo.library.appcia.plugin.trace


internal class WhiteClassMatch : Function0<Boolean> {
    private val className: String?

    constructor(config: Config, className: String?) {
        // The config argument is not stored; the lookup passes null instead.
        this.className = className
    }

    override fun invoke(): Boolean {
        // All entries are scanned; a single match is enough to return true.
        var matched = false
        for (configured in Config.whiteClassMap(null)) {
            if (className!!.startsWith(configured)) {
                matched = true
            }
        }
        return matched
    }

}
