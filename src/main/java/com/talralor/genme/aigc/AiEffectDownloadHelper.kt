/*
 * Names the external-cache directories used by the AI effect, crop, trim and photo analysis flows,
 * and builds timestamped PNG paths inside two of them. The two cleanup methods empty chosen
 * directories from a coroutine launched on mainScope, not directly in the caller.
 */
package com.talralor.genme.aigc

import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes.mainScope
import kotlinx.coroutines.launch
import java.io.File

object AiEffectDownloadHelper {
    @JvmField
    val transcodeDir = DirUtils.buildExternalCacheFile("ai_effect_transcode")
    @JvmField
    val concatDir = DirUtils.buildExternalCacheFile("ai_effect_concat")
    @JvmField
    val downloadDir = DirUtils.buildExternalCacheFile("ai_effect_download")
    @JvmField
    val cropDir = DirUtils.buildExternalCacheFile("edit_crop")
    @JvmField
    val photoAnalysisDir = DirUtils.buildExternalCacheFile("photo_analysis")
    val trimDir = DirUtils.buildExternalCacheFile("trim_video")
    val calleRixTempDir = DirUtils.buildExternalCacheFile("ai_photo_temp")
    val calleRixResultProfileTempDir = DirUtils.buildExternalCacheFile("ai_photo_result_profile_temp")

    private val aigcBaseTempDir = DirUtils.buildExternalCacheFile("aigc_base_temp")
    private val aigcBaseExpandDir = DirUtils.buildExternalCacheFile("aigc_base_ai_expand")

    /**
     * Creates the expand directory first if it is missing, then names the file from the current
     * milliseconds. At millis 1234 this gives "<expand dir>/expand1234.png", so two calls in the
     * same millisecond return the same path.
     */
    fun newExpandImagePath(): String {
        if (!AppFileUtils.exists(aigcBaseExpandDir)) {
            AppFileUtils.createDir(aigcBaseExpandDir)
        }
        return "$aigcBaseExpandDir${File.separator}expand${System.currentTimeMillis()}.png"
    }

    /**
     * Unlike newExpandImagePath, this does not create photoAnalysisDir, so callers must make sure
     * it exists before writing.
     */
    fun newPhotoAnalysisFilePath() = "${photoAnalysisDir}${File.separator}${System.currentTimeMillis()}.png"

    /**
     * Empties five directories; concatDir, transcodeDir, photoAnalysisDir and both aigc base
     * directories are left untouched here.
     */
    fun clearCacheFileAppRestart() {
        mainScope.launch {
            AppFileUtils.deleteFilesInDir(calleRixResultProfileTempDir)
            AppFileUtils.deleteFilesInDir(calleRixTempDir)
            AppFileUtils.deleteFilesInDir(downloadDir)
            AppFileUtils.deleteFilesInDir(cropDir)
            AppFileUtils.deleteFilesInDir(trimDir)
        }
    }

    /**
     * Only concatDir is emptied here.
     */
    fun clearCache() {
        mainScope.launch {
            AppFileUtils.deleteFilesInDir(concatDir)
        }
    }
}
