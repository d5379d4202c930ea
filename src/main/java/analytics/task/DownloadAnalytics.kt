/*
 * Adds the download URL and downloader to the base task parameters; each download event subclass
 * builds on this map.
 */
package analytics.task

open class DownloadAnalytics(
    private val base: BaseTaskAnalytics,
    private val downloadUrl: String?,
    private val downloader: String
) {
    open fun buildParams(): MutableMap<String, String> {
        return base.buildParams().apply {
            // A null URL is sent as "unknown", not as an empty string.
            put(DOWNLOAD_URL, downloadUrl ?: "unknown")
            put(DOWNLOADER, downloader)
        }
    }

    companion object {
        internal const val DOWNLOAD_URL = "download_url"
        internal const val DOWNLOADER = "downloader"
    }
}
