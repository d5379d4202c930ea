/*
 * Builds download-error parameters by adding the error code and message after the base and
 * download keys. These overwrite any custom entries with the same name.
 */
package analytics.task

class DownloadErrorAnalytics(
    base: BaseTaskAnalytics,
    downloadUrl: String?,
    downloader: String,
    private val errorCode: String,
    private val errorMessage: String
) : DownloadAnalytics(base, downloadUrl, downloader) {

    override fun buildParams(): MutableMap<String, String> {
        return super.buildParams().apply {
            put(ERROR_CODE, errorCode)
            put(ERROR_MESSAGE, errorMessage)
        }
    }

    companion object {
        private const val ERROR_CODE = "error_code"
        private const val ERROR_MESSAGE = "error_message"
    }

}
