/*
 * Listener told when a FileDownloadTask starts and when it finishes.
 */
package app.stream

import download2.FileDownloadTask

interface TrackListener {

    fun onTaskStarted(task: FileDownloadTask)

    fun onTaskFinished(task: FileDownloadTask)
}
