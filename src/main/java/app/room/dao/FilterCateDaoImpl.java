/*
 * Stores and reads FilterCateBean rows in the filter_cate table through Room, suspending each call
 * through CoroutinesRoom.execute. Each bean's materialList of FilterBean objects is kept in one
 * text column: the FilterListConverter field turns the list into a string on insert and back into
 * a list on read. Inserts and the clear-all delete run in explicit transactions, and getAll
 * rebuilds each row through the bean's three-argument constructor.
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

import app.room.converter.FilterListConverter;

import com.talralor.genme.room.entity.FilterBean;
import com.talralor.genme.room.entity.FilterCateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FilterCateDaoImpl implements FilterCateDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FilterCateBean> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<FilterCateBean> deletionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * One converter instance, created with the DAO and shared by the insert adapter and every getAll
   * read.
   */
  private final FilterListConverter converter = new FilterListConverter();

  public FilterCateDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<FilterCateBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, FilterCateBean entity) {
        // cateId is the column the deletion adapter matches on, bound at position 1; like name, it
        // is bound as NULL when absent.
        if (entity.getCateId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCateId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final String _tmp;
        // The list is turned into a string before binding; if the converter returns null the
        // column is stored as NULL, otherwise as that text.
        _tmp = converter.toJson4(entity.getMaterialList());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `filter_cate` (`cateId`,`name`,`materialList`) VALUES (?,?,?)";
      }
    };
    // A null cateId binds NULL and so deletes nothing, because NULL equals no value in SQL.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FilterCateBean>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, FilterCateBean entity) {
        if (entity.getCateId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCateId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `filter_cate` WHERE `cateId` = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM filter_cate";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(final Continuation<? super List<FilterCateBean>> $completion) {
    final String _sql = "SELECT * FROM filter_cate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<FilterCateBean>>() {
      @Override
      public List<FilterCateBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMaterialList = CursorUtil.getColumnIndexOrThrow(_cursor, "materialList");
          final List<FilterCateBean> _result = new ArrayList<FilterCateBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FilterCateBean _item;
            final String _tmpCateId;
            if (_cursor.isNull(_cursorIndexOfCateId)) {
              _tmpCateId = null;
            } else {
              _tmpCateId = _cursor.getString(_cursorIndexOfCateId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<FilterBean> _tmpMaterialList;
            final String _tmpText;
            // The raw text, or null for a NULL column, is handed to fromJson4, so the converter
            // decides what a stored NULL turns into.
            if (_cursor.isNull(_cursorIndexOfMaterialList)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfMaterialList);
            }
            _tmpMaterialList = converter.fromJson4(_tmpText);
            // Values go to the constructor in the order cateId, name, materialList.
            _item = new FilterCateBean(_tmpCateId,_tmpName,_tmpMaterialList);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Always runs: closes the cursor and returns the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Inserts the whole list in one transaction; any failing row rolls back the whole call, and a
   * bean whose cateId clashes with an existing row replaces it.
   */
  @Override
  public Object insertAll(final List<FilterCateBean> beans,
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
   * Empties filter_cate in a transaction, acquiring the shared statement first and releasing it in
   * finally after endTransaction.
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
