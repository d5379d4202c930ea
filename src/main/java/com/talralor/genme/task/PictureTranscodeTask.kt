/*
 * Turns a list of pictures, in order, into resized or compressed files and reports progress and
 * outcome through a callback. start() runs one coroutine over the list: pictures needing no work
 * pass through, a cached result for the same source path is reused, and the rest are compressed by
 * BitmapUtils or scaled and rotated here on Dispatchers.IO, then read back and cached. cancel()
 * stops the loop before the next picture and silences later callbacks.
 */
package com.talralor.genme.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ImageCompressParams
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.BitmapUtils
import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.max

class PictureTranscodeTask(
    private val pictures: List<ImageCompressParams>,
    private val outputPath: String,
    private val maxSize: Int,
    private val callback: TranscodeCallback
) {
    companion object {
        private const val TAG = "PictureTranscodeTask"
        private val cacheDir = DirUtils.getDirPath("picture_transcode")

        /**
         * Shared by all instances and keyed by source path alone, so an entry is reused whatever a
         * later run's maxSize is; nothing here removes entries.
         */
        private val infoCache = mutableMapOf<String, ImageCompressParams>()
    }

    /**
     * Filled in input order; its size drives both the progress percentage and the final success
     * check.
     */
    private val results = mutableListOf<ImageCompressParams>()
    private var cancelled = false

    /**
     * Progress is a whole percentage from 0 to 100; a cancelled run reports neither success nor
     * failure.
     */
    interface TranscodeCallback {
        fun onProgress(progress: Int)
        fun onSuccess(results: List<ImageCompressParams>)
        fun onFailure(error: String)
    }

    /**
     * An empty picture list skips the loop and reports onSuccess with no results, since both sizes
     * are 0.
     */
    fun start() {
        if (cancelled) {
            return
        }
        CoroutineScopes.getMainScope().launch {
            try {
                // 处理每个图片
                for (info in pictures) {
                    if (cancelled) break

                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c(TAG, "startAigc-> transcode start $info")
                    }

                    // 判断是否需要转码
                    if (!needsTranscode(info)) {
                        results.add(info)
                        onTranscodeProgress()
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.c(TAG, "not need transcode -> info is $info")
                        }
                        continue
                    }

                    if (info.needCheckCache) {
                        val cacheInfo = infoCache[info.path]
                        if (cacheInfo != null) {
                            // A copy carries this caller's resultPath, as a fresh transcode does.
                            results.add(cacheInfo.copy().also {
                                // Set explicitly besides copy(), in case copy() does not carry
                                // this property.
                                it.cacheKey = cacheInfo.cacheKey
                                it.resultPath = info.resultPath
                            })
                            onTranscodeProgress()
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.c(TAG, "transcode cache $info")
                            }
                            continue
                        }
                    }
                    // Names are timestamped to the millisecond and can repeat, so an existing file
                    // at that path is removed first.
                    val targetPath = buildOutputPath(outputPath)
                    if (AppFileUtils.exists(targetPath)) {
                        AppFileUtils.delete(targetPath)
                    }

                    if (info.compressInLocal) {
                        val resultParams = withContext(Dispatchers.IO) {
                            BitmapUtils.compressPictures(
                                listOf(info),
                                targetPath,
                                info.maxLimitParamPair
                            )
                        }
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.c(TAG, "startAigc-> transcode 开始本地压缩 outputPath=$targetPath")
                        }
                        // An empty list counts as failure, and return@launch ends the whole run,
                        // leaving later pictures unprocessed.
                        if (resultParams.isEmpty()) {
                            onTranscodeFailed("compressByLocal error")
                            return@launch
                        }
                    } else {
                        // 转码并保存文件 本地不压缩使用自己降低图片分辨率方式保存
                        if (!withContext(Dispatchers.IO) { transcodeToFile(info, targetPath) }) {
                            onTranscodeFailed("transcode error")
                            return@launch
                        }
                    }

                    // Reading the written file back gives the result its real dimensions; null
                    // means no usable picture was written.
                    val resultInfo = PictureUtils.getPictureInfo(targetPath)
                    if (resultInfo == null) {
                        onTranscodeFailed("transcode result picture is empty")
                        return@launch
                    }

                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c(TAG, "transcode success -> info is $resultInfo")
                    }
                    // The fresh info describes the new file, so the caller's resultPath is carried
                    // over from the input.
                    resultInfo.resultPath = info.resultPath
                    // 将转码后的图片信息加入缓存和结果中
                    infoCache[info.path] = resultInfo
                    results.add(resultInfo)
                    onTranscodeProgress()
                }

                // Fewer results than pictures happens when cancellation broke the loop;
                // onTranscodeFailed then stays silent because the flag is set.
                if (results.size == pictures.size) {
                    onTranscodeSuccess()
                } else {
                    onTranscodeFailed("picture transcode loop break un know")
                }
            } catch (e: Exception) {
                // Also catches coroutine cancellation and a failed decode in transcodeToFile,
                // reporting them through onFailure.
                onTranscodeFailed("exception $e")
            }
        }
    }

    private fun buildOutputPath(path: String): String {
        if (!AppFileUtils.exists(path)) {
            AppFileUtils.createDir(path)
        }
        return path + File.separator + "output" + System.currentTimeMillis() + ".png"
    }

    /**
     * With maxSize 1920, a 1920x1080 picture is kept and 1921x1080 is transcoded; compressInLocal
     * forces work at any size.
     */
    private fun needsTranscode(info: ImageCompressParams): Boolean {
        // 强制压缩
        if (info.compressInLocal) {
            return true
        }

        // 检查图片尺寸
        if (info.width > maxSize || info.height > maxSize) {
            return true
        }

        return false
    }

    private fun transcodeToFile(info: ImageCompressParams, outputPath: String): Boolean {
        // 读取原始图片
        val originalBitmap = BitmapFactory.decodeFile(info.path)

        // 缩放和旋转
        val scaledBitmap = scaleAndRotate(originalBitmap, maxSize, info.rotation)

        // 确定输出格式
        val format =
            if (info.path.endsWith(".png"))
                // The suffix test is case-sensitive, so a ".PNG" name is saved as JPEG.
                Bitmap.CompressFormat.PNG
            else
                Bitmap.CompressFormat.JPEG
        val quality = 100

        // 保存到文件
        val result = BitmapUtil.saveBitmap(scaledBitmap, outputPath, format, quality)

        originalBitmap.recycle()
        scaledBitmap.recycle()

        return result
    }

    /**
     * One factor fits the longer side to targetSize: 4000x3000 with targetSize 2000 gives 0.5, so
     * 2000x1500, and a 90 degree rotation applied afterwards yields 1500x2000.
     */
    private fun scaleAndRotate(bitmap: Bitmap, targetSize: Int, rotation: Int): Bitmap {
        // 计算缩放比例
        val scale = targetSize * 1.0f / max(bitmap.width, bitmap.height)

        // 创建矩阵用于缩放和旋转
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postRotate(rotation.toFloat())

        // 应用矩阵转换
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Returns without calling back once cancelled, so a cancelled run never reports failure.
     */
    private fun onTranscodeFailed(error: String) {
        if (cancelled) return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onTranscodeFailed -> error is $error")
        }

        callback.onFailure(error)
    }

    private fun onTranscodeProgress() {
        if (cancelled) return
        // 2 of 3 pictures gives 66; this runs only after a result is added, so pictures is never
        // empty here.
        val progress = (results.size * 100f / pictures.size).toInt()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onTranscodeProgress $progress")
        }

        callback.onProgress(progress)
    }

    private fun onTranscodeSuccess() {
        if (cancelled) return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onTranscodeSuccess")
        }

        callback.onSuccess(results)
    }

    /**
     * Only sets the flag: work already running on Dispatchers.IO finishes, and the loop checks the
     * flag before the next picture.
     */
    fun cancel() {
        cancelled = true
    }
}
