package com.renvozo.chaos

/** The CDN dispatch core's state the players set: the url now playing, and debug logging. */
class ChaosCore private constructor() {
    @Volatile
    var playingUrl: String? = null

    companion object {
        @Volatile
        @JvmStatic
        var debug = false

        private val instance = ChaosCore()

        @JvmStatic
        fun getInstance(): ChaosCore = instance
    }
}
