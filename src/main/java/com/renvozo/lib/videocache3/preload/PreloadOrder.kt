package com.renvozo.lib.videocache3.preload

/** The order in which queued preload requests run. */
enum class PreloadOrder {
    FIFO,
    LIFO
}
