package com.renvozo.lib.videocache3.preload

/** How much of a video a preload fetches: a fixed byte count, or the whole file. */
enum class PreloadMode {
    FIXED,
    FULL
}
