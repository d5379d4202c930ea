/*
 * Serves video info entities by id from a 20-entry LRU memory cache backed by a lazily built Room
 * database. Reads, inserts and updates all run under one lock, so the cache and the database stay
 * in step.
 */
package app.videocache

import android.content.Context
import androidx.room.Room
import android.util.LruCache as MemoryCache
import com.renvozo.lib.videocache3.db.MTVideoCacheDB
import com.renvozo.lib.videocache3.db.VideoInfoEntity

object VideoInfoCache {
    private var database: MTVideoCacheDB? =
        null
    private val cache =
        MemoryCache<String, VideoInfoEntity>(20)
    private val lock = Any()

    fun getVideoInfo(context: Context, id: String?): VideoInfoEntity? {
        if (id == null) return null
        synchronized(lock) {
            val vif = cache.get(id)
            if (vif == null) {
                // A database miss returns null and caches nothing, so the next lookup for that id
                // queries the database again.
                val videoInfo = getDatabase(context).videoBaseInfoDao.getOne(id) ?: return null
                cache.put(id, videoInfo)
                return videoInfo
            }
            return vif
        }
    }

    private fun getDatabase(context: Context): MTVideoCacheDB {
        if (database != null) return database!!
        // The application context keeps the database from being tied to a short-lived caller;
        // destructive migration drops and recreates the tables when the schema version changes
        // without a migration.
        val newDatabase = Room.databaseBuilder(
            context.applicationContext,
            MTVideoCacheDB::class.java,
            "mt_video_cache"
        )
            .fallbackToDestructiveMigration()
            .build()
        database = newDatabase
        return newDatabase
    }

    fun insert(context: Context, entity: VideoInfoEntity) {
        synchronized(lock) {
            getDatabase(context).videoBaseInfoDao.insert(entity)
            // Caching after the write lets the next getVideoInfo return this entity without a
            // database query.
            cache.put(entity.id, entity)
        }
    }

    fun update(context: Context, entity: VideoInfoEntity) {
        synchronized(lock) {
            getDatabase(context).videoBaseInfoDao.update(entity)
            cache.put(entity.id, entity)
        }
    }
}
