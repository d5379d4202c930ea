/*
 * Integer codes for an AIGC task's life cycle, with helpers that name a code and sort codes into
 * running, finished and downloadable sets.
 */
package aigc.state

object TaskState {

    const val CREATE = -1
    const val START = 0
    const val FETCHING_MEDIA_INFO = 1
    const val PARSING = 2
    const val AIGC_PREPARING = 3
    const val AIGC_UPLOADING = 4
    const val AIGC_REQUESTING = 5
    const val DOWNLOADING = 6
    const val SUCCESS = 7
    const val CANCEL = 9
    const val SAVED = 10
    const val DOWNLOAD_READY = 11

    /**
     * Any code outside the constants above, such as 8, returns "None".
     */
    fun getStateName(order: Int) = when (order) {
        CREATE -> "CREATE"
        START -> "START"
        FETCHING_MEDIA_INFO -> "FETCHING_MEDIA_INFO"
        PARSING -> "PARSING"
        AIGC_PREPARING -> "AIGC_PREPARING"
        AIGC_UPLOADING -> "AIGC_UPLOADING"
        AIGC_REQUESTING -> "AIGC_REQUESTING"
        DOWNLOADING -> "DOWNLOADING"
        SUCCESS -> "SUCCESS"
        CANCEL -> "CANCEL"
        SAVED -> "SAVED"
        DOWNLOAD_READY -> "DOWNLOAD_READY"
        else -> "None"
    }

    /**
     * START through DOWNLOADING count as running; CREATE, the terminal states, DOWNLOAD_READY and
     * any unknown code do not.
     */
    fun isRunning(order: Int): Boolean {
        return when (order) {
            START, FETCHING_MEDIA_INFO, PARSING, AIGC_PREPARING, AIGC_REQUESTING, AIGC_UPLOADING, DOWNLOADING -> true
            CREATE, SUCCESS, CANCEL, SAVED, DOWNLOAD_READY -> false
            else -> false
        }
    }

    fun isCancel(order: Int): Boolean {
        return order == CANCEL
    }

    fun isCreate(order: Int): Boolean {
        return order == CREATE
    }

    fun isSuccess(order: Int): Boolean {
        return order == SUCCESS
    }

    fun isSaved(order: Int): Boolean {
        return order == SAVED
    }

    /** Done for good: succeeded, saved or cancelled. */
    fun isFinished(order: Int): Boolean {
        // DOWNLOAD_READY does not count as finished, even though isRunning also treats it as not
        // running.
        return isSuccess(order) || isSaved(order) || isCancel(order)
    }

    fun isDownloadReady(order: Int): Boolean {
        return order == DOWNLOAD_READY
    }

    fun isDownloading(order: Int): Boolean {
        return order == DOWNLOADING
    }

    /**
     * True for DOWNLOAD_READY or DOWNLOADING, so a downloading task is both running and
     * downloadable.
     */
    fun isDownloadable(order: Int): Boolean {
        return isDownloadReady(order) || isDownloading(order)
    }
}
