/*
 * Holds video cache settings assembled through its Builder. The constructor copies the context,
 * backlog, factory and thread pool once, and derives the file-cache policy from the size and count
 * limits. cacheDir instead asks the retained builder on every read, so a setCacheDir call made
 * after build still changes it.
 */
package app.videocache.config

import android.content.Context
import cache.file.FileCacheCleaner
import cache.file.FileCacheListener
import cache.file.NoOpFileCacheListener
import com.renvozo.lib.videocache3.main.CacheFactory
import com.renvozo.lib.videocache3.util.CacheDirs
import com.renvozo.lib.videocache3.util.DefaultCacheFactory
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * 视频缓存配置类
 */
class CacheConfig private constructor(private val builder: Builder) {

    val backLogs: Int

    val context: Context

    val threadPool: ExecutorService?

    //视频缓存工厂
    val cacheFactory: CacheFactory

    //控制文件缓存
    val preloadPolicy: FileCacheListener

    //获取当前配置的缓存目录
    val cacheDir: File
        get() = builder.resolveCacheDir()

    init {
        context = builder.context
        backLogs = builder.backLogs
        cacheFactory = builder.cacheFactory
        threadPool = builder.threadPool
        // Cleaning is skipped only when both limits are absent. A missing limit is passed as -1,
        // so setMaxSize(100) alone gives FileCacheCleaner(100, -1).
        preloadPolicy = if (builder.countLimit == null && builder.maxSize == null) {
            NoOpFileCacheListener()
        } else {
            FileCacheCleaner(
                builder.maxSize ?: -1,
                builder.countLimit ?: -1
            )
        }
    }

    class Builder(val context: Context) {
        /**
         * Read from shared preferences when the builder is created, defaulting to 8 if nothing is
         * stored.
         */
        var backLogs: Int = ServerConfig.getBackLogs(context)
            private set

        var cacheFactory: CacheFactory = DefaultCacheFactory()
            private set

        var maxSize: Long? = null
            private set

        // 最大缓存文件数量，默认不限制
        var countLimit: Int? = null
            private set

        // 自定义线程池
        var threadPool: ExecutorService? = null
            private set

        // 缓存目录
        private var cacheDir: File? = null

        fun setCacheDir(dir: File): Builder {
            cacheDir = dir
            return this
        }

        fun setMaxSize(maxSize: Long): Builder {
            this.maxSize = maxSize
            return this
        }

        fun setThreadPool(threadPool: ExecutorService): Builder {
            this.threadPool = threadPool
            return this
        }

        // 创建配置
        fun build(): CacheConfig {
            return CacheConfig(this)
        }

        // 解析最终缓存目录
        fun resolveCacheDir(): File {
            // Falls back to the library's default directory when no directory was set.
            return cacheDir ?: CacheDirs.getDefaultCacheDir(context)
        }

    }
}
