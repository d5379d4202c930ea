/*
 * Builds upload-finish parameters by adding whether the whole task finished, as "true" or "false",
 * after the retry counts. The class stays open for further subclasses.
 */
package analytics.task

open class UploadFinishAnalytics(
    base: BaseTaskAnalytics,
    uploadRetryTimes: Int,
    aigcRetryTimes: Int,
    private val isTaskFinish: Boolean
) : UploadAnalytics(base, uploadRetryTimes, aigcRetryTimes) {
    override fun buildParams(): MutableMap<String, String> {
        return super.buildParams().apply {
            put(IS_TASK_FINISH, isTaskFinish.toString())
        }
    }
    companion object {
        private const val IS_TASK_FINISH = "is_task_finish"
    }

}
