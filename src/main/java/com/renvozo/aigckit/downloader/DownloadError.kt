package com.renvozo.aigckit.downloader

/** The AIGC kit's downloads fail with the app downloader's error type. */
typealias DownloadError = com.talralor.genme.downloader.DownloadError
