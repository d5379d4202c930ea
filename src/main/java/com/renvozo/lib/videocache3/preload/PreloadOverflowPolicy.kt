package com.renvozo.lib.videocache3.preload

/** What a preload request does when the queue already holds the maximum count. */
enum class PreloadOverflowPolicy {
    WAIT,
    DISCARD
}
