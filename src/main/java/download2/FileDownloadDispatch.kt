/*
 * Starts ranged file reads and sends their slice download requests to a loader, while tracking a
 * shared stop flag and one held connection. newCall wraps each requested range in a
 * FileSliceReadTask and hands it to GlobalThreadUtils. This object is passed to FileSliceImpl,
 * FileSliceLoader and each read task, so download requests come back through submitDownloadTask
 * and removeDownloadTask. Submitted requests reach the FileSliceLoader with the current connection
 * unless the dispatcher is shut down. cancel and resume flip the stop flag and release the held
 * connection under this object's lock.
 */
package download2

import android.content.Context
import app.net.BaseApi
import app.stream.SampleReader
import app.stream.ShutdownCheck
import app.stream.TrackListener
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.http.ConnectionHolder
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.slice.FileSliceImpl
import com.renvozo.lib.videocache3.slice.FileSliceLoader
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import video.cache.UrlRefresher
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter

/**
 * 负责文件的下载。
 */
internal class FileDownloadDispatch(
    context: Context,
    sliceCachePool: FileSliceCachePool,
    fileStreamOperation: SampleReader,
    chain: Chain
) :
    ShutdownCheck, TrackListener {
    private val fileSlice: FileSliceImpl
    private val sliceDispatcher: FileSliceLoader
    /**
     * Captured when the dispatcher is constructed, so isShutdown checks the constructing thread's
     * interrupt flag, not the caller's.
     */
    private val thread: Thread =  Thread.currentThread()

    /**
     * Volatile, so a cancel or resume on one thread is seen by isShutdown on other threads without
     * taking the lock.
     */
    @Volatile
    private var shutdown = false
    /**
     * Guarded by this object's monitor; at most one holder is kept, and the one being replaced is
     * released first.
     */
    private var connection: ConnectionHolder? = null



    /**
     * fileSlice is built first because the loader is constructed around it.
     */
    init {
        fileSlice = FileSliceImpl(
            sliceCachePool,
            this,
            fileStreamOperation,
            chain
        )
        sliceDispatcher = FileSliceLoader(context, fileSlice, this)
    }




    fun newCall(
        videoUrl: UrlRefresher,
        sourceUrlFileName: String,
        start: Long,
        end: Long,
        length: Long,
        fileStreamOperation: SampleReader,
        socketDataWriter: SocketDataWriter,
        baseApi: BaseApi?,
        callback: FlowCallback
    ) {
        if (CacheLogger.Companion.isEnabled()) {
            CacheLogger.info(
                "FileDownloadDispatch newCall Range:("
                        + videoUrl.getRealPlayUrl21() + " " + start + " - " + end
                        + " / " + length + ")"
            )
        }

        // The range read itself is done by the FileSliceReadTask passed to
        // GlobalThreadUtils.execute, carrying this dispatcher and the shared fileSlice.
        GlobalThreadUtils.execute(
            FileSliceReadTask(
                socketDataWriter,
                fileStreamOperation,
                this,
                fileSlice,
                videoUrl,
                sourceUrlFileName,
                length,
                start,
                end,
                baseApi,
                callback
            )
        )
    }

    /**
     * Clears the stop flag, then releases and drops any held connection, so later submissions
     * start without the previous connection.
     */
    fun resume() {
        shutdown = false
        synchronized(this) {
            connection?.release()
            connection = null
        }
    }

    @Synchronized
    fun setConnection(connection: ConnectionHolder?) {
        // A null argument is ignored, so this never clears the connection; only cancel and resume
        // do that.
        if (connection == null) {
            return
        }
        // The previous holder is released before it is replaced, so only the newest one stays
        // held.
        this.connection?.release()
        this.connection = connection
    }

    /**
     * 标记为已关闭并释放当前连接。
     */
    fun cancel() {
        // The flag is set before the lock is taken, so isShutdown reports true even while another
        // thread holds the monitor.
        shutdown = true
        synchronized(this) {
            connection?.release()
            connection = null
        }
    }

    /** ShutdownCheck */
    override fun isShutdown(): Boolean {
        // True after cancel, or whenever the constructing thread is interrupted; resume clears
        // only the flag, not an interrupt.
        return shutdown || thread.isInterrupted
    }

    /** TrackListener */
    override fun removeDownloadTask(fileRequest: FileDownloadTask) {
        if (CacheLogger.Companion.isEnabled()) {
            CacheLogger.debug(
                "removeDownloadTask "
                        + fileRequest.start
                        + " "
                        + fileRequest.end
            )
        }
        // Only marks the request cancelled in the loader; the held connection is left as it is.
        sliceDispatcher.markCancelled(fileRequest)
    }

    /** TrackListener */
    override fun submitDownloadTask(fileRequest: FileDownloadTask) {
        // Requests that arrive after cancel or an interrupt are dropped, with a warning logged
        // only when logging is enabled.
        if (!isShutdown()) {
            // The connection is read under the lock and dispatch happens outside it; the value is
            // null before setConnection or after cancel or resume.
            sliceDispatcher.dispatch(fileRequest, synchronized(this) { connection })
        } else if (CacheLogger.Companion.isEnabled()) {
            CacheLogger.warn("submitDownloadTask fail.Because the status is shutdown!")
        }
    }
}
