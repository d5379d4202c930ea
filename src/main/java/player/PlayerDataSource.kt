package player

/** A player's source as the cache sees it: the dispatch url it plays from, if any. */
interface PlayerDataSource {
    val dispatchUrl: String?
}
