/*
 * Queues album media for import and hands the actual work to an ImportCallback, either one item at
 * a time or as a single batch. processNext is the entry point: it bumps retryCount and, depending
 * on importMode, either passes the whole queue to a batch callback or pops one item and routes it
 * to the picture or video handler. onHandleFail reports an error and moves on, and an empty queue
 * ends in onFinished.
 */
package com.talralor.genme.utils

import android.graphics.Bitmap
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.room.entity.ConfirmInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumImportHelper(
    // 通过回调将逻辑交给外部去处理
    val callback: ImportCallback
) {

    // 导入进度
    private var maxProgress = 0
    private var totalProgress = 0

    private var imageProgress = 0
    private var videoProgress = 0

    // 每次处理下一个时加一，出错时传给回调
    var retryCount = 0
        private set

    var currentMedia: AlbumMedia? = null
        private set

    // 导入模式，1、2 为批量导入，其他则一个一个处理
    private var importMode = 0
    private var hasFailed = false

    /**
     * Consumed from the front in single mode, or drained all at once in batch mode.
     */
    private var pendingMedia: MutableList<AlbumMedia> = mutableListOf()

    fun getPercent(): Int = (totalProgress * 1f / maxProgress).toInt()

    /**
     * Adds only the change since the last call, so video at 30 then 70 raises totalProgress by 40;
     * image and video feed the same total.
     */
    fun setVideoProgress(progress: Int) {
        totalProgress += (progress - videoProgress)
        videoProgress = progress
        callback.updateProgress(percent = getPercent())
    }

    fun setImageProgress(progress: Int) {
        totalProgress += (progress - imageProgress)
        imageProgress = progress
        callback.updateProgress(percent = getPercent())
    }

    suspend fun processNext() {
        retryCount++
        if (importMode == 1 || importMode == 2) {
            handleBatch()
        } else {
            handleDefaultNext()
        }
    }

    interface ImportCallback {

        suspend fun showVipThemeConfirm(info: ConfirmInfo, msg: Bitmap?)

        suspend fun handlePicture(media: AlbumMedia, imagePath: String)

        suspend fun handleVideo(media: AlbumMedia, videoPath: String)

        suspend fun importVideoBatch(poolList: List<AlbumMedia>)

        suspend fun importPictureBatch(poolList: List<AlbumMedia>)

        suspend fun showError(media: AlbumMedia?, retryCount: Int, from: ProgressErrorFrom)

        fun updateProgress(percent: Int)

        suspend fun onFinished()

    }

    enum class ProgressErrorFrom {
        FROM_VIDEO_CANCEL,
        FROM_VIDEO_FAIL,
        FROM_PICTURE_FAIL,
        FROM_PICTURE_NO_PATH,
        FROM_VIDEO_NO_PATH,
        FROM_PUZZLE_ERROR
    }

    //===========================私有函数===========================

    private suspend fun handleBatch() {
        // Drained into a copy, so each batch call receives every item pending at that moment.
        val list = ArrayList<AlbumMedia>()
        list.addAll(pendingMedia)
        pendingMedia.clear()
        if (list.isEmpty()) {
            callback.onFinished()
            return
        }
        // Restarting the per-item counters at 0 makes the next setter's delta count from zero.
        imageProgress = 0
        videoProgress = 0
        when (importMode) {
            1 -> callback.importVideoBatch(list)
            2 -> callback.importPictureBatch(list)
        }
    }

    private suspend fun handleDefaultNext() {
        // Becomes null once the queue is empty, so a later onHandleFail then reports a null media.
        val media = pendingMedia.removeFirstOrNull()
        currentMedia = media
        if (media == null) {
            callback.onFinished()
            return
        }
        // A null path is treated as empty and goes to the error branch below.
        val imagePath = media.imagePath ?: ""
        imageProgress = 0
        videoProgress = 0
        if (imagePath.isNotEmpty()) {
            if (media.isVideo) {
                callback.handleVideo(media, imagePath)
            } else {
                callback.handlePicture(media, imagePath)
            }
            return
        }
        // 没有路径时直接报错并处理下一个
        hasFailed = false
        val from = if (media.isPicture()) ProgressErrorFrom.FROM_PICTURE_NO_PATH
        else ProgressErrorFrom.FROM_VIDEO_NO_PATH
        callback.showError(media, retryCount, from)
        // Recursing increments retryCount again and takes the next item, so consecutive pathless
        // items are all skipped in one call chain.
        processNext()
    }

    private fun isPendingEmpty(): Boolean = pendingMedia.isEmpty()

    //===========================回调函数===========================

    suspend fun handleVipThemeConfirm(getConfirmInfo: ConfirmInfo, bitmap: Bitmap?) {
        // The percent is refreshed before the confirm is shown, both on the main thread.
        withContext(Dispatchers.Main) {
            callback.updateProgress(getPercent())
            callback.showVipThemeConfirm(getConfirmInfo, bitmap)
        }
    }

    suspend fun onHandleFail(handleNext: Boolean, from: ProgressErrorFrom) {
        withContext(Dispatchers.Main) {
            // This check runs first, so when the failed item was the last one, no error is shown
            // and only onFinished is called.
            if (isPendingEmpty() || !handleNext) {
                callback.onFinished()
                return@withContext
            }
            // Only a track that had started is forced to 100, topping up the total by its
            // remaining share; for example, an image at 40 adds 60.
            if (imageProgress > 0) {
                setImageProgress(100)
            }
            if (videoProgress > 0) {
                setVideoProgress(100)
            }
            callback.showError(currentMedia, retryCount, from)
            // 只要图片和视频都转换完成，才执行下一步
            processNext()
        }
    }

    companion object {

    }
}
