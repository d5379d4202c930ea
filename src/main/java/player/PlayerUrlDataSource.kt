package player

/** A player's source whose url a cache server may switch to the dispatched source. */
interface PlayerUrlDataSource {
    fun updateSourceUrl(url: String)
}
