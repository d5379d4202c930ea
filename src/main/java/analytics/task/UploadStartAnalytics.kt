/*
 * Upload-start event that sends the shared upload parameters unchanged.
 */
package analytics.task

class UploadStartAnalytics(
    base: BaseTaskAnalytics,
    uploadRetryTimes: Int,
    aigcRetryTimes: Int
) : UploadAnalytics(base, uploadRetryTimes, aigcRetryTimes) {


}
