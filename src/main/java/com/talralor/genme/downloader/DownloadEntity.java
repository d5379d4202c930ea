/*
 * Contract for a downloadable item: a URL, a save path, a unique key, and integer progress and
 * state values. Default helpers turn state codes into answers. isDownloading and isDataValid first
 * ask the GroupDownloader singleton about this entity, and if it reports activity they call
 * syncEntityState before answering, so calling them can change this entity's state.
 */
package com.talralor.genme.downloader;

import com.talralor.genme.downloader.group.GroupDownloader;

public interface DownloadEntity {

    String getDownloadUrl();

    String getAbsoluteSavePath();

    int getDownloadProgress();

    void setDownloadProgress(int progress);

    int getDownloadState();

    int getCommonDownloadState();

    void setDownloadState(int state);

    String getUniqueKey();

    default boolean isDownloading() {
        // 首先和[GroupDownloader]做一次同步
        if (GroupDownloader.getInstance().isDownloading(this)) {
            GroupDownloader.getInstance().syncEntityState(this);
        }
        // Common states 2 and 5 both count as downloading.
        return getCommonDownloadState() == 2 || getCommonDownloadState() == 5;
    }

    default boolean isNeedToDownload() {
        // True only for common state 1.
        return getCommonDownloadState() == 1;
    }

    default boolean isSupportDownload() {
        return true;
    }

    default boolean isNewDownloaded() {
        return getDownloadState() == 1;
    }

    // 是否正在后处理
    default boolean isDataValid() {
        // 首先和[GroupDownloader]做一次同步
        if (GroupDownloader.getInstance().isPostProcessing(this)) {
            GroupDownloader.getInstance().syncEntityState(this);
            // Returns true only while post-processing is under way, and only after the sync.
            return true;
        }
        return false;
    }

    /**
     * Copies progress first, then state, from the other entity; URL, path and key are left as they
     * are.
     */
    default void syncDownloadState(DownloadEntity downloadEntity) {
        setDownloadProgress(downloadEntity.getDownloadProgress());
        setDownloadState(downloadEntity.getDownloadState());
    }
}
