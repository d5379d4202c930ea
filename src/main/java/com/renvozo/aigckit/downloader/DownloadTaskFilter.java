package com.renvozo.aigckit.downloader;

/**
 * Functional interface: matches tasks that satisfy custom conditions
 **/
public interface DownloadTaskFilter<DOWNLOAD_TASK extends DownloadTask> {

    /**
     * Whether the task matches
     */
    boolean matches(DOWNLOAD_TASK task);
}
