package com.renvozo.library.appcia.plugin.trace


internal class WhitePackageMatch : Function0<Boolean> {
    private val className: String?
    private val config: Config

    constructor(config: Config, className: String?) {
        // The config argument is stored and passed to the static accessor for the lookup.
        this.config = config
        this.className = className
    }

    override fun invoke(): Boolean {
        // All entries are scanned; a single match is enough to return true.
        var matched = false
        for (configured in Config.whitePackageMap(config)) {
            if (className!!.startsWith(configured)) {
                matched = true
            }
        }
        return matched
    }

}
