package com.renvozo.lib.videocache3.db;

/**
 * Reads and writes the urls downloaded for a video.
 */
public interface UrlDownloadDao {
    void addUrlDownloadInfo(UrlDownloadEntity info);

    void delete(String id);

    void deleteAll();

    String getUrlDownload(String id);
}
