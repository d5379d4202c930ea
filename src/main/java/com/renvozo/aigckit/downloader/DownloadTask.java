package com.renvozo.aigckit.downloader;

import java.util.Map;

/**
 * Common download task components
 */
public interface DownloadTask {

    /**
     * Unique key of the task
     */
    String getUniqueKey();

    /**
     * Download URL
     */
    String getDownloadUrl();

    /**
     * Extra parameters, null by default
     */
    default Map<String, String> getExtraParams() {
        // Callers must handle null when a task adds no extra parameters.
        return null;
    }

    /**
     * Absolute save path
     */
    String getAbsoluteSavePath();

    /**
     * Download state
     */
    int getCommonDownloadState();

    /**
     * Stores the state that getCommonDownloadState reports.
     */
    void setDownloadState(int state);

    /**
     * Download progress
     */
    int getDownloadProgress();

    void setDownloadProgress(int progress);
}
