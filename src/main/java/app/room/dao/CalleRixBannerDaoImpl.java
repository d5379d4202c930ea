/*
 * Stores and reads CalleRixResponseBannerBean rows in the ai_photo_home_banner_v2 table through
 * Room, and each operation suspends through CoroutinesRoom.execute. The constructor binds three
 * helpers to one RoomDatabase: an INSERT OR REPLACE adapter for all seven text columns, a
 * delete-by-id adapter and a shared statement that empties the table. insertAll and deleteAll each
 * run in an explicit transaction. getAll rebuilds every row through the bean's seven-argument
 * constructor.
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

import com.talralor.genme.room.entity.CalleRixResponseBannerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CalleRixBannerDaoImpl implements CalleRixResponseBannerDao {
  private final RoomDatabase db;

  /**
   * Replaces any existing row that clashes on a key instead of failing, so writing the same banner
   * id twice keeps one row with the later values.
   */
  private final EntityInsertionAdapter<CalleRixResponseBannerBean> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<CalleRixResponseBannerBean> deletionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public CalleRixBannerDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<CalleRixResponseBannerBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, CalleRixResponseBannerBean entity) {
        // All seven columns are text, width and height included, so each value is bound as a
        // string or as NULL at the 1-based position matching the column list in createQuery.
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
        if (entity.getJumpUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getJumpUrl());
        }
        if (entity.getShowImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShowImage());
        }
        if (entity.getShowVideo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getShowVideo());
        }
        if (entity.getShowImageWidth() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getShowImageWidth());
        }
        if (entity.getShowImageHeight() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getShowImageHeight());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ai_photo_home_banner_v2` (`id`,`name`,`jumpUrl`,`showImage`,`showVideo`,`showImageWidth`,`showImageHeight`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // Matches on id only; a null id binds NULL, which equals nothing in SQL, so no row is removed.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CalleRixResponseBannerBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, CalleRixResponseBannerBean entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `ai_photo_home_banner_v2` WHERE `id` = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ai_photo_home_banner_v2";
        return _query;
      }
    };
  }

  /**
   * Empty because every column is a plain string and needs no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns all banners in the order SQLite yields them, since the SQL has no ORDER BY; an empty
   * table yields an empty list.
   */
  @Override
  public Object getAll(final Continuation<? super List<CalleRixResponseBannerBean>> $completion) {
    final String _sql = "SELECT * FROM ai_photo_home_banner_v2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps this read outside a transaction; cancelling the calling coroutine cancels the
    // signal.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<CalleRixResponseBannerBean>>() {
      @Override
      public List<CalleRixResponseBannerBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Looked up by name so SELECT * works whatever the column order; a missing column throws
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpUrl");
          final int _cursorIndexOfShowImage = CursorUtil.getColumnIndexOrThrow(_cursor, "showImage");
          final int _cursorIndexOfShowVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "showVideo");
          final int _cursorIndexOfShowImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "showImageWidth");
          final int _cursorIndexOfShowImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "showImageHeight");
          final List<CalleRixResponseBannerBean> _result = new ArrayList<CalleRixResponseBannerBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CalleRixResponseBannerBean _item;
            // All seven values are read before the bean is built, because the bean takes them
            // through its constructor rather than setters. The argument order must match the
            // constructor's parameter order, and a swap would still compile because every argument
            // is a String.
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpJumpUrl;
            if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
              _tmpJumpUrl = null;
            } else {
              _tmpJumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
            }
            final String _tmpShowImage;
            if (_cursor.isNull(_cursorIndexOfShowImage)) {
              _tmpShowImage = null;
            } else {
              _tmpShowImage = _cursor.getString(_cursorIndexOfShowImage);
            }
            final String _tmpShowVideo;
            if (_cursor.isNull(_cursorIndexOfShowVideo)) {
              _tmpShowVideo = null;
            } else {
              _tmpShowVideo = _cursor.getString(_cursorIndexOfShowVideo);
            }
            final String _tmpShowImageWidth;
            if (_cursor.isNull(_cursorIndexOfShowImageWidth)) {
              _tmpShowImageWidth = null;
            } else {
              _tmpShowImageWidth = _cursor.getString(_cursorIndexOfShowImageWidth);
            }
            final String _tmpShowImageHeight;
            if (_cursor.isNull(_cursorIndexOfShowImageHeight)) {
              _tmpShowImageHeight = null;
            } else {
              _tmpShowImageHeight = _cursor.getString(_cursorIndexOfShowImageHeight);
            }
            _item = new CalleRixResponseBannerBean(_tmpId,_tmpName,_tmpJumpUrl,_tmpShowImage,_tmpShowVideo,_tmpShowImageWidth,_tmpShowImageHeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success or failure: the cursor is closed and the pooled query is returned for
          // reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Inserts the whole list in one transaction; a failure on any row rolls back every row of this
   * call, and an empty list commits nothing.
   */
  @Override
  public Object insertAll(final List<CalleRixResponseBannerBean> beans,
      final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(beans);
          db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Clears the table in a transaction; the shared statement is acquired before the transaction and
   * released after endTransaction, on success and on failure.
   */
  @Override
  public Object deleteAll(final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }
}
