/*
 * Records one result file: the URL it came from and the local path it was saved to.
 * getExistDownloadPath returns that path only while the file exists, otherwise null.
 */
package com.renvozo.aigckit.base.bean

import com.renvozo.aigckit.ext.fileExists

class AIGCTaskDownloadInfo {
    //下载到的文件路径
    var downloadPath: String? = null
    //结果中的download url
    var downloadUrl: String = ""

    fun getExistDownloadPath(): String? {
        // A local copy lets the compiler smart-cast the mutable property.
        val downloadPath = downloadPath
        return if (downloadPath != null && downloadPath.fileExists()) {
            downloadPath
        } else null
    }
}
