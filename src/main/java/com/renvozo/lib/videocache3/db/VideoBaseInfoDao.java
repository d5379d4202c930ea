package com.renvozo.lib.videocache3.db;

/**
 * Reads and writes the base info (length, type, urls) of cached videos.
 */
public interface VideoBaseInfoDao {
    void insert(VideoInfoEntity info);

    void update(VideoInfoEntity info);

    void deleteAll();

    void deleteOne(String url);

    VideoInfoEntity getOne(String id);
}
