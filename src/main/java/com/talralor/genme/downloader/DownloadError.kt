package com.talralor.genme.downloader

/**
 * Why a download failed: -1 network error, -2 the downloaded data failed its check.
 */
data class DownloadError(val code: Int, val message: String?)
