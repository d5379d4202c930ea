package media

/** The urls a video is played from: the original one and, when dispatched, the dispatch answer (a url or JSON). */
class MediaUrlData(val originalUrl: String, val dispatchUrl: String? = null)
