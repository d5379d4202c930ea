package stats

import datasource.AigcProgressUpdater

/** The source the player was last given, for the playback statistics. */
object SourceTracker {
    @JvmStatic
    var current: AigcProgressUpdater? = null
        private set

    @JvmStatic
    fun track(source: AigcProgressUpdater?) {
        current = source
    }
}
