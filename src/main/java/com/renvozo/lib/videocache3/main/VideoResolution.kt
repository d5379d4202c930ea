package com.renvozo.lib.videocache3.main

/** A play url's resolution; [size] is its "r=" value in a proxy url. */
enum class VideoResolution(val size: Int) {
    VIDEO_480(480),
    VIDEO_720(720),
    VIDEO_1080(1080)
}
