/*
 * Hands out media file paths under the app root directory and records, per CommonWebView, which
 * ones clearFile should delete later. createTrackedPath is the shared path builder, and
 * untrackFile keeps a path out of that deletion. init empties the temp directories once and prunes
 * week-old files; the synchronized methods share this object's lock over the per-view map.
 */
package com.renvozo.webview.core

import android.content.Context
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.utils.DirPathProvider
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.ArrayList

object FileCacheManager {

    /** Map<WebView, List<FilePath>> 使用ArrayList 代替 List */
    private val fileListsByView = hashMapOf<CommonWebView, ArrayList<String>>()
    private val deletedFiles = arrayListOf<String>()
    /**
     * Cleared by the first init call, so later calls return at once.
     */
    private var needsInit = true

    @Synchronized
    fun untrackFile(commonWebView: CommonWebView, filePath: String) {
        val files = fileListsByView.get(commonWebView) ?: return
        // Only a path that was actually recorded moves to deletedFiles; an unknown path or view
        // changes nothing.
        val success = files.remove(filePath)
        if (success) {
            deletedFiles.add(filePath)
        }
    }

    @Synchronized
    fun clearFile(commonWebView: CommonWebView) {
        // The list leaves the map under the lock, so the background deletion works on a list no
        // other method can reach.
        val files = fileListsByView.remove(commonWebView) ?: return
        if (files.isEmpty()) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            files.forEach {
                File(it).delete()
            }
        }
    }

    fun createImagePath(view: CommonWebView?, extension: String = "jpg"): String {
        return createTrackedPath(view, "IMG_${System.currentTimeMillis()}.$extension")
    }

    @Synchronized
    fun createTrackedPath(view: CommonWebView?, filename: String): String {

        val tmpDirPath =
            DirPathProvider.getRootDir(BaseApplication.getApplication()) + File.separator + "webview_media_tmp"
        if (!AppFileUtils.exists(tmpDirPath)) {
            AppFileUtils.createDir(tmpDirPath)
        }
        val filePath = tmpDirPath + File.separator + filename

        // record the path under this view
        if (view?.isAttachedToWindow == true) {
            // Only views attached to a window get their paths recorded; a null or detached view
            // still gets a path, but clearFile will not delete it.
            fileListsByView.getOrPut(view) {
                arrayListOf()
            }.also {
                it.add(filePath)
            }
        }

        return filePath
    }

    /**
     * 获取存储路径
     * sevenDaysTempPath=true 时存入webview_media_tmp_7 目录
     */
    fun getMediaPath(sevenDaysTempPath: Boolean, filename: String): String {
        val path = if (sevenDaysTempPath) "webview_media_tmp_7" else "webview_media_tmp"
        val tmpDirPath =  DirPathProvider.getRootDir(BaseApplication.getApplication()) + File.separator + path
        if (!AppFileUtils.exists(tmpDirPath)) {
            AppFileUtils.createDir(tmpDirPath)
        }
        return tmpDirPath + File.separator + filename
    }

    fun createVideoPath(commonWebView: CommonWebView): String {
        return createTrackedPath(commonWebView, "MT_VID_${System.currentTimeMillis()}.mp4")
    }

    fun init(context: Context) {
        if (!needsInit) {
            return
        }
        needsInit = false
        // The work runs on the IO dispatcher, so init returns before the directories are cleared.
        GlobalScope.launch (Dispatchers.IO){
            val webviewTmpDirPath = DirPathProvider.getRootDir(context) + File.separator + "webview_media_tmp"

            AppFileUtils.clearDirectory(File(DirPathProvider.getRootDir(context), "webview_temp_image"), true)
            AppFileUtils.clearDirectory(
                File(webviewTmpDirPath),
                false
            )

            // 删除webview_media_tmp_7下所有超过7天的文件
            val webviewTmpDir7Path = DirPathProvider.getRootDir(context) + File.separator + "webview_media_tmp_7"
            val webviewTmpDir7 = File(webviewTmpDir7Path)
            // listFiles returns null when the directory is missing, and the safe call then skips
            // the loop.
            webviewTmpDir7.listFiles()?.forEach {
                val diff = System.currentTimeMillis() - it.lastModified()
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; a file last modified eight days ago is
                // deleted, one from six days ago stays.
                if (diff > 7 * 24 * 60 * 60 * 1000L) {
                    it.delete()
                }
            }
        }
    }


}
