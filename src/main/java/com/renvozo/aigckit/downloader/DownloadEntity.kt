/*
 * Describes one download: the URL, optional extra params, the target directory and file key, plus
 * the progress and state that the downloader writes back. The private constructor forces creation
 * through the companion, which takes the key from the URL or from a caller's file name.
 * ensureDirectory must run before anything is written to the save path.
 */
package com.renvozo.aigckit.downloader

import com.renvozo.aigckit.ext.md5
import com.talralor.genme.utils.AppFileUtils
import java.io.File

/**
 * 下载实体
 */
class DownloadEntity private constructor(
    private val uniqueKey: String,
    private val downloadUrl: String,
    private val saveDir: String,
    private val headers: Map<String, String>?
) : DownloadTask {
    private var progress: Int = 0
    private var state: Int = 0

    override fun getUniqueKey(): String = uniqueKey

    override fun getDownloadUrl(): String = downloadUrl

    override fun getExtraParams(): Map<String,String>? = headers

    /**
     * The key doubles as the file name, e.g. dir "/d" and key "a.mp4" give "/d/a.mp4".
     */
    override fun getAbsoluteSavePath(): String = saveDir + File.separator + getUniqueKey()

    fun getDownloadState(): Int = state

    override fun setDownloadState(state: Int) {
        this.state = state
    }

    override fun getCommonDownloadState(): Int = state

    override fun getDownloadProgress(): Int = progress

    override fun setDownloadProgress(progress: Int) {
        this.progress = progress
    }

    override fun toString(): String = "[key = $uniqueKey downloadState = $state " +
            "progress = $progress path = ${getAbsoluteSavePath()} url = $downloadUrl]"

    fun ensureDirectory() {
        if (!AppFileUtils.exists(saveDir)) {
            // 保证下载路径存在
            AppFileUtils.mkdirs(saveDir)
        }
    }

    companion object {
        /**
         * Used when no file name is given: the file is keyed by url.md5().
         */
        fun createFromUrl(url: String, pathDir: String, headers: Map<String, String>?): DownloadEntity =
                DownloadEntity(url.md5(), url, pathDir, headers)

        fun create(fileName: String, url: String, pathDir: String, headers: Map<String, String>?): DownloadEntity =
                DownloadEntity(fileName, url, pathDir, headers)
    }
}
