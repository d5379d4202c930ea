/*
 * Room database implementation for a video cache with two tables, dispatch_result and
 * video_cache_info. createOpenHelper supplies the open callback, which creates, drops, validates
 * and opens the schema at version 1. createInvalidationTracker registers both tables for change
 * notification. The DAO getters lazily build one DAO per type, and clearAllTables empties both
 * tables. onOpen stores the opened database and starts the invalidation tracker before any
 * registered callbacks run.
 */
package com.renvozo.lib.videocache3.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.videocache.dao.DispatchDaoImpl;
import app.videocache.dao.VideoBaseInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MTVideoCacheDB_Impl extends MTVideoCacheDB {
  /**
   * Volatile so the double-checked creation in getDispatchDao publishes a fully built DAO to other
   * threads.
   */
  private volatile DispatchDao _dispatchDao;

  private volatile VideoBaseInfoDao _videoBaseInfoDao;

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dispatch_result`");
      _db.execSQL("DELETE FROM `video_cache_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if a delete throws; a full checkpoint writes logged
      // pages back to the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped; listeners are notified of changes to these two tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dispatch_result","video_cache_info");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; the first hash passed at the end matches the value
    // written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dispatch_result` (`id` TEXT NOT NULL, `bean_json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_cache_info` (`id` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `mime` TEXT, `cache_file_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table stores the identity hash, so a later open can check the schema on disk
        // against this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dbf0d9382346d9e714625c77ab6f0491')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `dispatch_result`");
        _db.execSQL("DROP TABLE IF EXISTS `video_cache_info`");
        // After the drop, each registered callback is told that the migration destroyed data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before callbacks run, so callbacks
        // see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDispatchResult = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 for
        // none), default value, and how the column was created; id is the only key column.
        _columnsDispatchResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDispatchResult.put("bean_json", new TableInfo.Column("bean_json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDispatchResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDispatchResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDispatchResult = new TableInfo("dispatch_result", _columnsDispatchResult, _foreignKeysDispatchResult, _indicesDispatchResult);
        // Reads the table as it exists on disk; equals compares columns, foreign keys and indices,
        // so drift such as a changed type or nullability fails validation.
        final TableInfo _existingDispatchResult = TableInfo.read(_db, "dispatch_result");
        if (! _infoDispatchResult.equals(_existingDispatchResult)) {
          // Validation stops at the first mismatching table, and the message shows the expected
          // and found layouts side by side.
          return new RoomOpenHelper.ValidationResult(false, "dispatch_result(com.renvozo.lib.videocache3.db.DispatchResultEntity).\n"
                  + " Expected:\n" + _infoDispatchResult + "\n"
                  + " Found:\n" + _existingDispatchResult);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoCacheInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoCacheInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVideoCacheInfo.put("content_length", new TableInfo.Column("content_length", "INTEGER", true, 0, null, 1));
        _columnsVideoCacheInfo.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, 1));
        _columnsVideoCacheInfo.put("cache_file_name", new TableInfo.Column("cache_file_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCacheInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoCacheInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoCacheInfo = new TableInfo("video_cache_info", _columnsVideoCacheInfo, _foreignKeysVideoCacheInfo, _indicesVideoCacheInfo);
        final TableInfo _existingVideoCacheInfo = TableInfo.read(_db, "video_cache_info");
        if (! _infoVideoCacheInfo.equals(_existingVideoCacheInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "video_cache_info(com.renvozo.lib.videocache3.db.VideoInfoEntity).\n"
                  + " Expected:\n" + _infoVideoCacheInfo + "\n"
                  + " Found:\n" + _existingVideoCacheInfo);
        }
        // Both tables matched, so the open proceeds with no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dbf0d9382346d9e714625c77ab6f0491", "549310bfa843c480ce388491b0f9e791");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, so the storage backend is
    // chosen by whoever builds the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public DispatchDao getDispatchDao() {
    // Fast path without locking once the DAO exists; the check repeats inside the lock, so two
    // threads racing here create only one instance.
    if (_dispatchDao != null) {
      return _dispatchDao;
    } else {
      synchronized(this) {
        if(_dispatchDao == null) {
          _dispatchDao = new DispatchDaoImpl(this);
        }
        return _dispatchDao;
      }
    }
  }

  @Override
  public VideoBaseInfoDao getVideoBaseInfoDao() {
    // Same double-checked pattern as getDispatchDao, guarded by the same lock on this database
    // object.
    if (_videoBaseInfoDao != null) {
      return _videoBaseInfoDao;
    } else {
      synchronized(this) {
        if(_videoBaseInfoDao == null) {
          _videoBaseInfoDao = new VideoBaseInfoDaoImpl(this);
        }
        return _videoBaseInfoDao;
      }
    }
  }
}
