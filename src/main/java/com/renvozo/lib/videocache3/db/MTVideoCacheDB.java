package com.renvozo.lib.videocache3.db;

import androidx.room.RoomDatabase;

/**
 * The video cache's database: dispatch results and the base info of cached videos.
 */
public abstract class MTVideoCacheDB extends RoomDatabase {
    public abstract DispatchDao getDispatchDao();

    public abstract VideoBaseInfoDao getVideoBaseInfoDao();
}
