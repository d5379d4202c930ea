/*
 * Stores and reads BackgroundBean rows in the background_bean table through Room, and each public
 * operation hands its work to CoroutinesRoom.execute so the caller suspends until it finishes. The
 * constructor prepares three reusable helpers tied to one RoomDatabase: an insert adapter that
 * binds all twelve columns, a delete-by-id adapter and a shared statement that clears the table.
 * The writes (insert, insertAll, deleteAll) each run inside an explicit transaction, so a failure
 * rolls back. The two reads map every cursor row into a new bean, and they differ only in that
 * queryAll sorts by the index column.
 */
package app.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talralor.genme.room.entity.BackgroundBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class BackgroundBeanDaoImpl implements BackgroundDao {
  /**
   * Database that every adapter, statement and query in this class is bound to; the same instance
   * goes to CoroutinesRoom.execute, so the work runs on that database's executors.
   */
  private final RoomDatabase db;

  /**
   * Reused for every insert; its SQL uses INSERT OR REPLACE, so a bean that clashes with an
   * existing row on a key overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<BackgroundBean> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BackgroundBean> deletionAdapter;

  /**
   * Compiled on use and handed out by acquire; each acquire must be paired with a release, as
   * deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public BackgroundBeanDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BackgroundBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, BackgroundBean entity) {
        // Positions are 1-based and must follow the column list in createQuery. A null String goes
        // through bindNull because bindString does not accept null. Example: a bean with id "a"
        // and no name binds "a" at 1 and NULL at 2.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getZipUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getZipUrl());
        }
        if (entity.getMinversion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMinversion());
        }
        if (entity.getMaxversion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMaxversion());
        }
        // Primitive fields need no null check: index and payType bind at 7 and 8, and the
        // remaining numbers bind at 10 to 12 around the nullable permissionId at 9.
        statement.bindLong(7, entity.getIndex());
        statement.bindLong(8, entity.getPayType());
        if (entity.getPermissionId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPermissionId());
        }
        statement.bindLong(10, entity.getRecentApplyTime());
        statement.bindLong(11, entity.getDownloadState());
        statement.bindLong(12, entity.getDownloadTime());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `background_bean` (`id`,`name`,`icon`,`zipUrl`,`minversion`,`maxversion`,`index`,`payType`,`permissionId`,`recentApplyTime`,`downloadState`,`downloadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Matches rows by id only; a null id binds NULL, and because NULL equals nothing in SQL, such
    // a delete removes no row.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BackgroundBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, BackgroundBean entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `background_bean` WHERE `id` = ?";
      }
    };
    // Takes no parameters, so the same compiled statement can be reused on every call without
    // binding anything.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM background_bean";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps straight to a String, int or long and needs no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspends until the read is done and returns every row in whatever order SQLite yields them,
   * because the SELECT has no ORDER BY; an empty table gives an empty list, not null.
   */
  @Override
  public Object getAll(final Continuation<? super List<BackgroundBean>> $completion) {
    final String _sql = "SELECT * FROM background_bean";
    // Takes a pooled query object with zero bind arguments; it must be released once the cursor is
    // finished, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to CoroutinesRoom.execute, which cancels it when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps this read outside a transaction; the continuation resumes with the callable's
    // list or with the exception it threw.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<BackgroundBean>>() {
      @Override
      public List<BackgroundBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Positions are looked up by name once, before the loop, so SELECT * works whatever the
          // column order; a missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
          final int _cursorIndexOfMinversion = CursorUtil.getColumnIndexOrThrow(_cursor, "minversion");
          final int _cursorIndexOfMaxversion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxversion");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
          final int _cursorIndexOfPermissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionId");
          final int _cursorIndexOfRecentApplyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentApplyTime");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          // Presized to the row count so the list does not grow while it fills.
          final List<BackgroundBean> _result = new ArrayList<BackgroundBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BackgroundBean _item;
            // Each row gets a fresh bean filled through setters; text columns are checked with
            // isNull so that a NULL stays null.
            _item = new BackgroundBean();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpZipUrl;
            if (_cursor.isNull(_cursorIndexOfZipUrl)) {
              _tmpZipUrl = null;
            } else {
              _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
            }
            _item.setZipUrl(_tmpZipUrl);
            final String _tmpMinversion;
            if (_cursor.isNull(_cursorIndexOfMinversion)) {
              _tmpMinversion = null;
            } else {
              _tmpMinversion = _cursor.getString(_cursorIndexOfMinversion);
            }
            _item.setMinversion(_tmpMinversion);
            final String _tmpMaxversion;
            if (_cursor.isNull(_cursorIndexOfMaxversion)) {
              _tmpMaxversion = null;
            } else {
              _tmpMaxversion = _cursor.getString(_cursorIndexOfMaxversion);
            }
            _item.setMaxversion(_tmpMaxversion);
            final int _tmpIndex;
            // Number columns are read without a null check; on an Android SQLite cursor a NULL
            // here reads as 0.
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final int _tmpPayType;
            _tmpPayType = _cursor.getInt(_cursorIndexOfPayType);
            _item.setPayType(_tmpPayType);
            final String _tmpPermissionId;
            if (_cursor.isNull(_cursorIndexOfPermissionId)) {
              _tmpPermissionId = null;
            } else {
              _tmpPermissionId = _cursor.getString(_cursorIndexOfPermissionId);
            }
            _item.setPermissionId(_tmpPermissionId);
            final long _tmpRecentApplyTime;
            _tmpRecentApplyTime = _cursor.getLong(_cursorIndexOfRecentApplyTime);
            _item.setRecentApplyTime(_tmpRecentApplyTime);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.setDownloadTime(_tmpDownloadTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether mapping succeeds or throws, so the cursor is always closed and the pooled
          // query goes back for reuse; the query must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Writes the whole list in one transaction: if any row fails, endTransaction runs without
   * setTransactionSuccessful and every row of this call is rolled back. An empty list commits an
   * empty transaction. Two beans with the same key leave only the later one, because of INSERT OR
   * REPLACE.
   */
  @Override
  public Object insertAll(final List<BackgroundBean> beans,
      final Continuation<? super kotlin.Unit> $completion) {
    // true marks this as transactional work, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(beans);
          // Must come after the insert and before endTransaction; without it endTransaction rolls
          // the insert back even though nothing threw.
          db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes every row and returns Unit; on an empty table it succeeds and changes nothing.
   */
  @Override
  public Object deleteAll(final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        // Acquired outside the try, so if acquiring throws there is nothing to release and no
        // transaction has begun.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Released in the same finally after endTransaction, so the shared statement is freed on
          // success and on failure and the next call can reuse it.
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same transaction pattern as insertAll for a single bean; a row with the same key is replaced,
   * not duplicated.
   */
  @Override
  public Object insert(final BackgroundBean bean, final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(bean);
          db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same row mapping as getAll, but rows come back sorted ascending by index; rows with equal
   * index have no guaranteed order.
   */
  @Override
  public Object queryAll(final Continuation<? super List<BackgroundBean>> $completion) {
    // index is quoted in backticks because INDEX is an SQL keyword and would not parse as a bare
    // column name.
    final String _sql = "SELECT * FROM background_bean ORDER BY `index`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<BackgroundBean>>() {
      @Override
      public List<BackgroundBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
          final int _cursorIndexOfMinversion = CursorUtil.getColumnIndexOrThrow(_cursor, "minversion");
          final int _cursorIndexOfMaxversion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxversion");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
          final int _cursorIndexOfPermissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionId");
          final int _cursorIndexOfRecentApplyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentApplyTime");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final List<BackgroundBean> _result = new ArrayList<BackgroundBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BackgroundBean _item;
            _item = new BackgroundBean();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpZipUrl;
            if (_cursor.isNull(_cursorIndexOfZipUrl)) {
              _tmpZipUrl = null;
            } else {
              _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
            }
            _item.setZipUrl(_tmpZipUrl);
            final String _tmpMinversion;
            if (_cursor.isNull(_cursorIndexOfMinversion)) {
              _tmpMinversion = null;
            } else {
              _tmpMinversion = _cursor.getString(_cursorIndexOfMinversion);
            }
            _item.setMinversion(_tmpMinversion);
            final String _tmpMaxversion;
            if (_cursor.isNull(_cursorIndexOfMaxversion)) {
              _tmpMaxversion = null;
            } else {
              _tmpMaxversion = _cursor.getString(_cursorIndexOfMaxversion);
            }
            _item.setMaxversion(_tmpMaxversion);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final int _tmpPayType;
            _tmpPayType = _cursor.getInt(_cursorIndexOfPayType);
            _item.setPayType(_tmpPayType);
            final String _tmpPermissionId;
            if (_cursor.isNull(_cursorIndexOfPermissionId)) {
              _tmpPermissionId = null;
            } else {
              _tmpPermissionId = _cursor.getString(_cursorIndexOfPermissionId);
            }
            _item.setPermissionId(_tmpPermissionId);
            final long _tmpRecentApplyTime;
            _tmpRecentApplyTime = _cursor.getLong(_cursorIndexOfRecentApplyTime);
            _item.setRecentApplyTime(_tmpRecentApplyTime);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.setDownloadTime(_tmpDownloadTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
