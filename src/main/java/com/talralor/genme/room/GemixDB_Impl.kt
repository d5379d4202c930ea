package com.talralor.genme.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.room.dao.AiFilterCateDaoImpl
import app.room.dao.BackgroundBeanDaoImpl
import app.room.dao.CalleRixBannerDaoImpl
import app.room.dao.CalleRixResponseBubbleDaoImpl
import app.room.dao.CalleRixResponseCateDaoImpl
import app.room.dao.FilterCateDaoImpl
import app.room.dao.PhotoAnalysisHistoryDaoImpl

/**
 * The implementation Room.databaseBuilder looks up by name (no annotation processor runs in this
 * build). A new file gets the version 6 schema by running every step of [Migrations] in order, so a
 * created and a migrated database have the same tables.
 */
class GemixDB_Impl : GemixDB() {
    private val cateDaoImpl by lazy { CalleRixResponseCateDaoImpl(this) }
    private val bannerDaoImpl by lazy { CalleRixBannerDaoImpl(this) }
    private val bubbleDaoImpl by lazy { CalleRixResponseBubbleDaoImpl(this) }
    private val filterCateDaoImpl by lazy { FilterCateDaoImpl(this) }
    private val photoAnalysisDaoImpl by lazy { PhotoAnalysisHistoryDaoImpl(this) }
    private val backgroundDaoImpl by lazy { BackgroundBeanDaoImpl(this) }
    private val cateV2DaoImpl by lazy { AiFilterCateDaoImpl(this) }

    override fun getCateDao() = cateDaoImpl
    override fun getBannerDao() = bannerDaoImpl
    override fun getBubbleDao() = bubbleDaoImpl
    override fun getFilterCateDao() = filterCateDaoImpl
    override fun getPhotoAnalysisDao() = photoAnalysisDaoImpl
    override fun getBackgroundDao() = backgroundDaoImpl
    override fun getCateV2Dao() = cateV2DaoImpl

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                Migrations.run {
                    listOf(createMigration1To2(), createMigration2To3(), createMigration3To4(), createMigration4To5(), createMigration5To6())
                }.forEach { it.migrate(db) }
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.keys.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            /** Each table must hold exactly the columns its DAO reads and writes. */
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for ((table, columns) in TABLES) {
                    val found = TableInfo.read(db, table).columns.keys
                    if (found != columns) {
                        return RoomOpenHelper.ValidationResult(false, "$table: expected $columns, found $found")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY, IDENTITY)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES.keys.toTypedArray())

    override fun clearAllTables() {
        runInTransaction { TABLES.keys.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    private companion object {
        const val VERSION = 6
        const val IDENTITY = "genme-db-6"
        private val CATE = setOf("id", "name", "publicityImage", "showType", "subTitle", "jumpUrl", "materialList")
        val TABLES = mapOf(
            "ai_photo_home_bubble" to setOf("bubbleId", "targetId", "frequency", "showText", "showImage"),
            "filter_cate" to setOf("cateId", "name", "materialList"),
            "photo_analysis_history" to setOf("id", "localCachePath", "localAlbumPath", "gender", "eyeOpen", "teethOpen",
                "analysisResult", "analysisComment", "materialList"),
            "ai_photo_home_cate_v2" to CATE,
            "ai_photo_home_banner_v2" to setOf("id", "name", "jumpUrl", "showImage", "showVideo", "showImageWidth", "showImageHeight"),
            "ai_filter_cate" to setOf("cateId", "name", "materialList"),
            "background_bean" to setOf("id", "name", "icon", "zipUrl", "minversion", "maxversion", "payType", "permissionId",
                "recentApplyTime", "downloadState", "index", "downloadTime"),
            "ai_photo_home_cate_v2_ai_photo" to CATE,
        )
    }
}
