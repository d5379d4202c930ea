package com.talralor.genme.callerix.viewmodel

import android.graphics.Bitmap
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.bean.ResultSideMenuItem
import com.talralor.genme.callerix.bean.ResultSideMenuResponse
import com.talralor.genme.data.resp.BaseJsonResp
import com.bumptech.glide.Glide
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.md5
import java.io.File

/**
 * The AI-photo results: the side menu (at most [getMaxResultCount] entries), saving a result
 * image to the gallery folder (each URL saved once, remembered by the md5 of the URL) and
 * marking results as saved or deleted on the server.
 */
class CalleRixResultViewModel : GeMixBaseViewModel() {

    private val picPathMap = mutableMapOf<String, String>()
    private var lastPicPath: String? = null

    fun getMaxResultCount(): Int = MAX_MENU_COUNT

    fun getPicPathMap(): MutableMap<String, String> = picPathMap

    fun setLastPicPath(path: String) {
        lastPicPath = path
    }

    fun callFileExit(path: String): Boolean = File(path).exists()

    /** Downloads the image shown now (watermark-free once removed); null when it fails. */
    fun callGetBitmap(bean: ResultImageBean): Bitmap? =
        runCatching { Glide.with(BaseApplication.getApplication()).asBitmap().load(bean.currentUrl).submit().get() }.getOrNull()

    /** Writes the bitmap as a JPEG (PNG with [png]) into [dir]; the path, or "" when it fails. */
    fun saveBitmap(bitmap: Bitmap, fileName: String, dir: String, png: Boolean): String {
        File(dir).mkdirs()
        val path = File(dir, fileName).absolutePath
        val format = if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return if (BitmapUtil.saveBitmap(bitmap, path, format, 100)) path else ""
    }

    /** The images are shown as they are; [onResult] gets the bitmap back. */
    fun applyBeautyEffect(bitmap: Bitmap, onResult: (Bitmap) -> Unit) {
        onResult(bitmap)
    }

    fun loadMenuData(menuList: (List<ResultSideMenuItem>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        launchOnIO { deliverMenuData(CalleRixApi.getApi().getAiIcon() as BaseJsonResp<ResultSideMenuResponse?>, menuList) }
    }

    fun saveResult(bean: ResultImageBean, saveSuccess: (path: String, hitCache: Boolean) -> Unit, saveFailed: () -> Unit) {
        launchOnIO { savePathByUrl(bean, saveSuccess, saveFailed) }
    }

    fun markImageStatus(taskId: String, index: String, status: Int) {
        launchOnIO { markImageStatusTask(taskId, index, status) }
    }

    companion object {
        private const val MAX_MENU_COUNT = 8
    }
}

/** Remembers a written file under the md5 of its URL and reports the result. */
internal fun notifySaveResult(
    viewModel: CalleRixResultViewModel,
    bean: ResultImageBean,
    fileExists: Boolean,
    url: String,
    path: String,
    saveSuccess: (path: String, hitCache: Boolean) -> Unit,
    saveFailed: () -> Unit
) {
    if (fileExists) {
        viewModel.getPicPathMap()[url.md5()] = path
        saveSuccess(path, false)
    } else {
        saveFailed()
    }
}
