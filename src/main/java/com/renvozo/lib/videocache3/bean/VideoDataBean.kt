package com.renvozo.lib.videocache3.bean

/** A video's dispatch data: the source url it was dispatched from. */
data class VideoDataBean(val sourceUrl: String?)
