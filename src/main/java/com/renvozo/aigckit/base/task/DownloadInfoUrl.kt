/*
 * Function object that maps a task's download info to its download URL string.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo

object DownloadInfoUrl : (AIGCTaskDownloadInfo) -> String {
    override fun invoke(downloadInfo: AIGCTaskDownloadInfo): String = downloadInfo.downloadUrl
}
