/*
 * Adds the upload retry count and the AIGC retry count, as decimal strings, to the base task
 * parameters. Each upload event subclass extends the resulting map.
 */
package analytics.task

open class UploadAnalytics(
    private val base: BaseTaskAnalytics,
    private val uploadRetryTimes: Int,
    private val aigcRetryTimes: Int
) {
    open fun buildParams(): MutableMap<String, String> {
        return base.buildParams().apply {
            put(UPLOAD_RETRY_TIMES, uploadRetryTimes.toString())
            put(AIGC_RETRY_TIMES, aigcRetryTimes.toString())
        }
    }
    companion object {
        private const val UPLOAD_RETRY_TIMES = "upload_retry_times"
        private const val AIGC_RETRY_TIMES = "aigc_retry_times"
    }
}
