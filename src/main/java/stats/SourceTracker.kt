package stats

import datasource.VideoDataSource

/** The source the player was last given, for the playback statistics. */
object SourceTracker {
    @JvmStatic
    var current: VideoDataSource? = null
        private set

    @JvmStatic
    fun track(source: VideoDataSource?) {
        current = source
    }
}
