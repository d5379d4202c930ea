/*
 * Declares the Room database for eight entity classes at schema version 6, with one abstract
 * accessor for each of the seven DAOs. A single instance is built lazily on the first read of
 * dbLazy or call to getDatabase(). Building it opens "genme.db" from the application context and
 * registers the five step migrations, so Room can carry a stored version 1 to 5 forward to 6. Each
 * abstract accessor is also exposed as a property for shorter call sites.
 */
package com.talralor.genme.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.room.dao.CalleRixResponseBannerDao
import app.room.dao.CalleRixResponseBubbleDao
import app.room.dao.CalleRixResponseCateDao
import app.room.dao.AiFilterCateDao
import app.room.dao.BackgroundDao
import app.room.dao.FilterCateDao
import app.room.dao.PhotoAnalysisHistoryDao
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.room.entity.AiFilterCateBean
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.room.entity.CalleRixResponseCateBeanCalleRix
import com.talralor.genme.room.entity.FilterCateBean
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean

/**
 * The version must equal the end version of the last registered migration; raising it without a
 * matching Migration from 6 makes Room fail on open, since no destructive fallback is set, and
 * exportSchema = false means no schema JSON is written.
 */
@Database(
    entities = [CalleRixResponseBubbleBean::class, CalleRixResponseBannerBean::class, CalleRixResponseCateBean::class,
        CalleRixResponseCateBeanCalleRix::class, FilterCateBean::class, AiFilterCateBean::class,
        PhotoAnalysisHistoryBean::class, BackgroundBean::class],
    version = 6, exportSchema = false
)
abstract class GemixDB : RoomDatabase() {
    //ai照片首页分类数据
    abstract fun getCateDao(): CalleRixResponseCateDao

    //ai照片首页banner数据
    abstract fun getBannerDao(): CalleRixResponseBannerDao

    //ai照片首页气泡数据
    abstract fun getBubbleDao(): CalleRixResponseBubbleDao

    // 滤镜分类数据
    abstract fun getFilterCateDao(): FilterCateDao

    // 照片编辑历史记录
    abstract fun getPhotoAnalysisDao(): PhotoAnalysisHistoryDao

    //背景分类数据
    abstract fun getBackgroundDao(): BackgroundDao

    //ai照片首页分类数据 V2
    abstract fun getCateV2Dao(): AiFilterCateDao

    val cateDao @JvmName("cateDao") get() = getCateDao()
    val bannerDao @JvmName("bannerDao") get() = getBannerDao()
    val bubbleDao @JvmName("bubbleDao") get() = getBubbleDao()
    val filterCateDao @JvmName("filterCateDao") get() = getFilterCateDao()
    val photoAnalysisDao @JvmName("photoAnalysisDao") get() = getPhotoAnalysisDao()
    val backgroundDao @JvmName("backgroundDao") get() = getBackgroundDao()
    val cateV2Dao @JvmName("cateV2Dao") get() = getCateV2Dao()

    companion object{
        // Kotlin's lazy is synchronized by default, so concurrent first reads build only one
        // database; the first read calls BaseApplication.getApplication(), so it depends on that
        // returning a usable context at that moment.
        val dbLazy: GemixDB by lazy {
            val context = BaseApplication.getApplication()
            // Room chains the registered steps from the stored version, e.g. a database at version
            // 3 runs 3To4, then 4To5, then 5To6.
            return@lazy Room.databaseBuilder(context, GemixDB::class.java, "genme.db").addMigrations(
                Migrations.createMigration1To2(),
                Migrations.createMigration2To3(),
                Migrations.createMigration3To4(),
                Migrations.createMigration4To5(),
                Migrations.createMigration5To6()
            ).build()
        }
        // Returns the same lazily built instance as dbLazy.
        fun getDatabase(): GemixDB = dbLazy
    }
}
