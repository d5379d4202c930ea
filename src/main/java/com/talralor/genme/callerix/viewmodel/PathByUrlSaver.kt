/*
 * Resolves a file path for a result image URL. A path cached under the URL's md5 is reused if its
 * file still exists. Otherwise the bitmap is fetched, saved to the camera directory and recorded
 * as the last picture path. Outcomes reach the caller through launchOnIO: a cache hit calls
 * saveSuccess with hitCache true, fetch or save failures call saveFailed, and a fresh save goes to
 * notifySaveResult.
 */
package com.talralor.genme.callerix.viewmodel

import android.graphics.Bitmap
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.ImageFileUtils
import com.talralor.genme.utils.StoragePathUtils
import com.talralor.genme.utils.md5

// CalleRixResultViewModel：实现 getPathByUrl
internal suspend fun CalleRixResultViewModel.savePathByUrl(photosListDto: ResultImageBean, saveSuccess: (path: String, hitCache: Boolean) -> Unit, saveFailed: () -> Unit) {
    val currentUrl: String = photosListDto.currentUrl

    val cachePath = getPicPathMap().get(currentUrl.md5())
    if (!cachePath.isNullOrEmpty()) {
        val fileExit = callFileExit(cachePath)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("menuData->${cachePath} " + " hit cache fileExit=${fileExit} ")
        }
        // A cached path whose file is gone falls through to a fresh download.
        if (fileExit) {
            launchOnIO { saveSuccess.invoke(cachePath, true) }
            return
        }
    }

    val bitmap: Bitmap? = callGetBitmap(photosListDto)
    if (bitmap == null) {//下载失败
        launchOnIO { saveFailed.invoke() }
        return
    }
    if (AppConfigHelper.isNetworkModeOne()) {
        Debug.b("menuData-> start save")
    }
    val fileName = ImageFileUtils.getFastPicName()
    val dir = StoragePathUtils.getCameraDir()
    val picPath = saveBitmap(bitmap, fileName, dir, false)
    // An empty path from saveBitmap signals failure.
    if (picPath.isEmpty()) {//保存图片失败
        launchOnIO { saveFailed.invoke() }
        return
    }
    setLastPicPath(picPath)
    if (AppConfigHelper.isNetworkModeOne()) {
        Debug.b("menuData->savePath=${picPath}")
    }
    val fileExit = callFileExit(picPath)
    launchOnIO { notifySaveResult(this@savePathByUrl, photosListDto, fileExit, currentUrl, picPath, saveSuccess, saveFailed) }
}
