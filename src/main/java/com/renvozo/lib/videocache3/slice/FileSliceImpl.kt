/*
 * Maps read tasks onto cached file slices and keeps a download running ahead of each reader.
 * dispatchRead attaches a read task to a FileSlicePiece from the pool, splitting a piece when
 * needed, and records it in slicePieces. It then calls ensureDownloadRequest, which queues a
 * request of at most 1.5 MB starting at the piece's cached end. Downloaded bytes come back through
 * writeBuffer, which stores them and extends the piece's range. Completion or failure clears the
 * request from every piece. dispatchRead, detachReadTask, completeRequest and failRequest are
 * synchronized on this instance.
 */
package com.renvozo.lib.videocache3.slice

import android.content.pm.PackageManager
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.cache.FileSlicePiece
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.main.VideoSocketClient
import app.videocache.config.ServerConfig
import download2.FileDownloadTask
import download2.FileSliceReadTask
import app.net.ApiClient
import org.json.JSONException
import app.stream.SampleReader
import app.stream.TrackListener
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

class FileSliceImpl(
        private val fileSliceCachePool: FileSliceCachePool,
        private val fileDownloadTask: TrackListener,
        private val fileStreamOperation: SampleReader,
        private val chain: Chain
) : FileSliceDispatch {

    /**
     * Each read task maps to one piece, but several tasks can share a piece, and attachTaskCount
     * counts them.
     */
    private val slicePieces = ConcurrentHashMap<FileSliceReadTask, FileSlicePiece>()

    /**
     * 请求下载，检查 FileSlicePiece 所对应 FileDownloadRequest 是否还需要下载，是否需要创建新的下载请求
     */
    private fun ensureDownloadRequest(
            readTask: FileSliceReadTask,
            piece: FileSlicePiece,
            position: Long,
            limit: Long
    ): Boolean {
        val pieceDownloadRequest = piece.fileRequest
        // A request that is still running is reused, whatever its range.
        if (pieceDownloadRequest != null && !pieceDownloadRequest.isStopped()) {
            return true
        }
        // Downloading resumes from the cached end, or from position when the reader is already
        // past cached data.
        val start = max(piece.end, position)

        // 非播放请求：已缓存末端超出 position + chunkSize 时不新建请求
        val aheadSize =
                if (readTask.client() is VideoSocketClient.SocketClientMarker) {
                    0L
                } else {
                    ServerConfig.chunkSize
                }
        // With start = max(end, position), marker clients get a new request only when the cached
        // end is at or before position. Other clients get one when it is at or before position +
        // chunkSize. For example, with end 500 and position 100, a marker client returns here.
        if (aheadSize + position < start) {
            return true
        }
        // 单次请求最多 1.5MB，且不超过 limit 与 piece.limit
        val end = min(1572864L + start, if (limit != -1L) min(limit, piece.limit) else piece.limit)

        // An empty range, where the piece is cached up to its limit, creates nothing but still
        // counts as success.
        if (end - start > 0) {
            // A read task with an error gets no new request, and dispatchRead turns this false
            // into -3 when no bytes are ready.
            if (readTask.hasError()) {
                if (CacheLogger.isLoggable) {
                    CacheLogger.debug("cacheFlow downloadRequest error, start=$start , end=$end ,position=$position")
                }
                return false
            }
            if (CacheLogger.isLoggable) {
                CacheLogger.debug("cacheFlow add a new downloadRequest start=$start , end=$end ,position=$position")
            }
            // The request keeps its read task so failRequest can notify that reader.
            val request = FileDownloadTask(
                    readTask.videoUrl().url()!!, readTask.videoUrl(),
                    readTask.cacheKey(), start,
                    end, end,
                    readTask.fileSize(), readTask
            )
            // Storing the request on the piece lets later calls reuse it, and lets completion or
            // failure clear it.
            piece.fileRequest = request
            fileDownloadTask.addRequest(request)
        }
        return true
    }

    /**
     * 通过 cache pool 查找包含 position 的 slice piece，必要时在 position 处分割，查找失败返回 null
     */
    private fun findSlicePiece(position: Long): FileSlicePiece? {
        // Scans every piece, so the last piece whose [start, limit) holds position wins. Returns
        // null when none does.
        var slicePiece: FileSlicePiece? = null
        var insertNew = false

        fileSliceCachePool.forEachPiece {
            if (it.start <= position && position < it.limit) {
                // If position is at least chunkSize past the cached end, the piece is split. For
                // example, with start 0, end 100 and limit 10000, a position at or beyond 100 +
                // chunkSize gives a new piece [position, position, 10000].
                if (it.end + ServerConfig.chunkSize > position) {
                    slicePiece = it
                } else {
                    slicePiece = it
                    insertNew = true
                }
            }
        }

        slicePiece?.let {
            if (insertNew) {
                val slice = FileSlicePiece(position, position, it.limit)
                // The old piece now stops at position, so the two pieces cover the old range
                // without overlap.
                it.limit = position
                it.fileRequest?.let { fileDownloadRequest ->
                    fileDownloadRequest.position = position
                }
                if (CacheLogger.isLoggable) {
                    CacheLogger.debug("insert new slice $position ${it.limit}")
                }
                fileSliceCachePool.insertPiece(it, slice)
                slicePiece = slice
            }
        }
        return slicePiece
    }

    /**
     * Clears the request from every piece that points at it, so the next dispatchRead can create a
     * fresh one.
     */
    private fun removeFileRequest(fileRequest: FileDownloadTask) {
        fileSliceCachePool.forEachPiece {
            if (it.fileRequest == fileRequest) {
                it.fileRequest = null
            }
        }
    }

    @Throws(IOException::class)
    override fun writeBuffer(
            fileRequest: FileDownloadTask,
            position: Long,
            buffer: ByteArray,
            length: Int
    ): Boolean {
        // A zero or negative length writes nothing and reports false.
        if (length <= 0) { // 保底
            return false
        }
        // The pool range is extended only after the bytes are stored, so it covers only written
        // data.
        val ret = fileStreamOperation.writeBytes(position, buffer, length)
        if (ret) {
            return fileSliceCachePool.updateRange(fileRequest, position, position + length)
        } else {
            return false
        }
    }

    @Synchronized
    override fun detachReadTask(fileSliceReadTask: FileSliceReadTask) {
        fileSliceCachePool.checkPieces()

        val slicePiece = slicePieces[fileSliceReadTask] ?: return
        if (slicePiece.isDiscard) {
            return
        }

        // The count is checked first so it never goes below zero.
        if (slicePiece.attachTaskCount > 0) {
            slicePiece.attachTaskCount--
            CacheLogger.debug("detachSliceReadTask attachCount ${slicePiece.attachTaskCount} ${slicePiece.isFrequently}")
            // When the last reader leaves a piece that is not frequently used, its download is
            // cancelled. Frequently used pieces keep downloading.
            if (slicePiece.attachTaskCount == 0 && !slicePiece.isFrequently) {
                slicePiece.fileRequest?.let {
                    fileDownloadTask.removeRequest(it)
                }
                slicePiece.fileRequest = null
            }
        }

        slicePieces.remove(fileSliceReadTask)
    }

    @Synchronized
    override fun dispatchRead(
            fileSliceReadTask: FileSliceReadTask,
            position: Long,
            length: Int,
            limit: Long
    ): Int {
        // Reads at or past the file size get -1 at once.
        if (position >= fileSliceReadTask.fileSize()) {
            return -1
        }

        var slicePiece = slicePieces[fileSliceReadTask]
        // The task is reattached when it has no piece, its piece was discarded, or it moved past
        // the piece's limit. Detaching first lowers the old piece's count.
        if (slicePiece == null || slicePiece.isDiscard || position >= slicePiece.limit) {
            detachReadTask(fileSliceReadTask)
            slicePiece = findSlicePiece(position)
            if (slicePiece == null) {
                return -1
            }
            if (CacheLogger.isLoggable) {
                CacheLogger.debug("dispatch one slice : ${slicePiece.start} ${slicePiece.end} ${slicePiece.limit}")
            }
            slicePiece.attachTaskCount++
            slicePieces[fileSliceReadTask] = slicePiece
        }

        // range 为 -1 时不限制下载末端，否则取 range 与 limit 的较小值
        val limitAfterRange =
                if (fileSliceReadTask.rangeLimit() != -1L) min(limit, fileSliceReadTask.rangeLimit()) else -1L
        // 确保下载范围
        val ensureDownloadResult = ensureDownloadRequest(
                fileSliceReadTask,
                slicePiece,
                position,
                limitAfterRange
        )

        // A positive result is the bytes ready: with end 1000, position 600 and length 4096 it is
        // 400. With nothing cached, -3 means the download could not be requested and -2 means
        // wait. A rangeLimit of -1 drops limit entirely before this point.
        return if (slicePiece.end - position > 0) {
            min(slicePiece.end - position, length.toLong()).toInt()
        } else if (!ensureDownloadResult) {
            -3
        } else {
            -2
        }
    }

    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    override fun handleHttpError(code: Int, fileRequest: FileDownloadTask): Boolean {
        CacheLogger.warn("handleHttpError:$code")
        // A 403 is handled only when the chain's first processor is an ApiClient. A non-null
        // refreshed URL replaces the request's url and returns true. Other codes, or a null
        // refresh, return false.
        if (code == 403) {
            // url is expired, replace with new url
            val videoUrlProcessor = chain.processorAt(0)
            if (videoUrlProcessor != null && videoUrlProcessor is ApiClient) {
                fileRequest.videoUrl.refreshUrl(videoUrlProcessor)
                    ?.run {
                        CacheLogger.info("refresh new url is:$this")
                        fileRequest.url = this
                        return true
                    }
            }
        }
        return false
    }

    @Synchronized
    override fun completeRequest(fileRequest: FileDownloadTask) {
        // Clearing the pieces first means the next read builds a request from the new cached end.
        removeFileRequest(fileRequest)
        fileDownloadTask.removeRequest(fileRequest)
    }

    @Synchronized
    override fun failRequest(
            fileRequest: FileDownloadTask,
            e: Exception,
            networkError: Boolean
    ) {
        // The reader is told of the error before the same cleanup that completion does.
        fileRequest.readTask.notifyError(networkError, e)
        removeFileRequest(fileRequest)
        fileDownloadTask.removeRequest(fileRequest)
    }

    /**
     * Progress reports are ignored.
     */
    override fun onProgress(progress: Long, total: Long, speed: Long) {
    }
}
