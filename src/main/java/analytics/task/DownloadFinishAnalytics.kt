/*
 * Builds download-finish parameters by adding whether the whole task finished, written as "true"
 * or "false", to the shared download keys.
 */
package analytics.task

class DownloadFinishAnalytics(
    base: BaseTaskAnalytics,
    downloadUrl: String?,
    downloader: String,
    private val isTaskFinish: Boolean
): DownloadAnalytics(base, downloadUrl ,downloader) {

    override fun buildParams(): MutableMap<String, String> {
        return super.buildParams().apply {
            put(IS_TASK_FINISH, isTaskFinish.toString())
        }
    }

    companion object {
        private const val IS_TASK_FINISH = "is_task_finish"
    }

}
