/*
 * Download-progress event that sends the shared download parameters unchanged.
 */
package analytics.task

class DownloadProgressAnalytics(
    base: BaseTaskAnalytics,
    downloadUrl: String?,
    downloader: String,
) : DownloadAnalytics(base, downloadUrl ,downloader) {


}
