/*
 * Describes one byte-range download request for a video source, with a mutable url and position
 * and a paused flag, compared by value.
 */
package download2

import video.cache.UrlRefresher

internal class FileDownloadTask(

    var url: String,
    val videoUrl: UrlRefresher,
    val sourceUrlFileName: String,

    val start: Long,
    val end: Long,

    var position: Long,

    val length: Long,
    val fileSliceReadTask: FileSliceReadTask

) {

    /**
     * Not part of equals or hashCode, so pausing a task does not change its equality or hash.
     */
    var paused = false
    override fun toString(): String {
        // For start 0, end 1023 and length 4096 this renders as "[FileDownloadTask]
        // Range:0-1023/4096".
        return "[FileDownloadTask] Range:" + start + "" + "-" + end + "/" + length
    }

    /**
     * Equality covers all eight constructor properties, including the mutable url and position, so
     * changing either alters equality.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if(obj !is FileDownloadTask){
            return false
        }
        return this.url.equals(obj.url)
                && this.videoUrl.equals(obj.videoUrl)
                && this.sourceUrlFileName.equals(obj.sourceUrlFileName)
                && this.start.equals(obj.start)
                && this.end.equals(obj.end)
                && this.position.equals(obj.position)
                && this.length.equals(obj.length)
     &&this.fileSliceReadTask.equals(obj.fileSliceReadTask)

    }

    /**
     * Combines the same eight properties as equals with the multiply-by-31 scheme, so equal tasks
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + sourceUrlFileName.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + length.hashCode()
        result = 31 * result + fileSliceReadTask.hashCode()
        return result
    }


}
