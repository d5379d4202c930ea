/*
 * Supplies the raw-SQL schema steps Room runs to bring genme.db from version 1 up to 6, one
 * Migration subclass per version step. GemixDB registers all five through the factory functions.
 * Room then runs the ones after the stored version, in order. After migrating, Room checks the
 * tables against its entity annotations for version 6, so this SQL has to match those annotations
 * column for column.
 */
package com.talralor.genme.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migrations {

    /**
     * The companion is named, so Kotlin callers write Migrations.createMigrationXToY(); each
     * factory returns the base Migration type that Room.addMigrations takes.
     */
    companion object MigrationFactory {
        fun createMigration1To2(): Migration = Migration1To2()
        fun createMigration2To3(): Migration = Migration2To3()
        fun createMigration3To4(): Migration = Migration3To4()
        fun createMigration4To5(): Migration = Migration4To5()
        fun createMigration5To6(): Migration = Migration5To6()

        /**
         * Creates the first cate, banner and bubble tables with IF NOT EXISTS, so a step that
         * finds a table already there does not fail; bubble rows get frequency 0 unless a value is
         * given.
         */
        class Migration1To2: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //ai照片分类信息
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_cate` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `materialList` TEXT)");
                //ai照片banner信息
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_banner` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT)");
                //ai照片气泡信息
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_bubble` (`bubbleId` TEXT NOT NULL, `targetId` TEXT , `frequency` INTEGER NOT NULL DEFAULT 0, `showText` TEXT, `showImage` TEXT, PRIMARY KEY (`bubbleId`) )");
            }
        }

        /**
         * ADD COLUMN leaves publicityImage NULL for existing cate rows; the history table's
         * AUTOINCREMENT id keeps SQLite from reusing ids of deleted rows.
         */
        class Migration2To3: Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //ai照片分类信息--新增 原图 字段
                database.execSQL("ALTER TABLE `ai_photo_home_cate` ADD COLUMN `publicityImage` TEXT")
                //滤镜分类信息
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `filter_cate` (`cateId` TEXT NOT NULL, `name` TEXT NOT NULL, `materialList` TEXT, PRIMARY KEY(`cateId`))"
                )
                // 历史记录新数据库
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `photo_analysis_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localCachePath` TEXT NOT NULL, `localAlbumPath` TEXT NOT NULL, `gender` INTEGER NOT NULL, `eyeOpen` INTEGER NOT NULL, `teethOpen` INTEGER NOT NULL, `analysisResult` TEXT, `analysisComment` TEXT, `materialList` TEXT)"
                )
            }
        }
        /**
         * Dropping the version 1 cate and banner tables discards their rows, since nothing is
         * copied into the v2 tables created next; ai_filter_cate is given the same columns as
         * filter_cate.
         */
        class Migration3To4: Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `ai_photo_home_cate`")
                database.execSQL("DROP TABLE IF EXISTS `ai_photo_home_banner`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_cate_v2` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `publicityImage` TEXT, `showType` INTEGER, `subTitle` TEXT, `jumpUrl` TEXT, `materialList` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_banner_v2` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `jumpUrl` TEXT, `showImage` TEXT, `showVideo` TEXT, `showImageWidth` TEXT, `showImageHeight` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_filter_cate` (`cateId` TEXT NOT NULL, `name` TEXT NOT NULL, `materialList` TEXT, PRIMARY KEY(`cateId`))")
            }
        }
        /**
         * `index` is backtick-quoted because INDEX is an SQL keyword; every INTEGER column here is
         * NOT NULL, so inserts must supply a value for each.
         */
        class Migration4To5: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                ///背景分类信息 - 新增表
                database.execSQL("CREATE TABLE IF NOT EXISTS `background_bean` (`id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `zipUrl` TEXT NOT NULL, `minversion` TEXT, `maxversion` TEXT, `payType` INTEGER NOT NULL, `permissionId` TEXT NOT NULL, `recentApplyTime` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL,`index` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");

            }
        }
        /**
         * Adds a table with exactly the same columns as ai_photo_home_cate_v2 under its own name,
         * leaving the existing v2 table and its rows untouched.
         */
        class Migration5To6: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //ai照片首页分类表 V2 - 新增表
                database.execSQL("CREATE TABLE IF NOT EXISTS `ai_photo_home_cate_v2_ai_photo` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `publicityImage` TEXT, `showType` INTEGER, `subTitle` TEXT, `jumpUrl` TEXT, `materialList` TEXT)")
            }
        }
    }
}
