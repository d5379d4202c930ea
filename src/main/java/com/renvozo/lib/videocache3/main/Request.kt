package com.renvozo.lib.videocache3.main

import app.videocache.config.PreloadConfig

/** One url for the cache server to load, with how much of it to preload and who hears of it. */
class Request private constructor(val url: String, val preloadConfig: PreloadConfig?) {
    @Volatile
    var isCancelled = false
        internal set

    class Builder(private val url: String) {
        private var preloadConfig: PreloadConfig? = null

        fun setPreloadConfig(config: PreloadConfig): Builder {
            preloadConfig = config
            return this
        }

        fun build(): Request = Request(url, preloadConfig)
    }

    companion object {
        @JvmStatic
        fun newBuilder(url: String): Builder = Builder(url)
    }
}
