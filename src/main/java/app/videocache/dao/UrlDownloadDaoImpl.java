/*
 * Saves, looks up and removes id-to-url pairs in the url_download_info table through the
 * RoomDatabase given to the constructor. Writes run the prebuilt insert adapter or one of two
 * shared delete statements, each inside its own transaction. getUrlDownload reads only the url
 * column of the first matching row.
 */
package app.videocache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.renvozo.lib.videocache3.db.UrlDownloadDao;
import com.renvozo.lib.videocache3.db.UrlDownloadEntity;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * 下载地址信息的 Room DAO 实现
 */
public final class UrlDownloadDaoImpl implements UrlDownloadDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UrlDownloadEntity> __insertionAdapterOfUrlDownloadEntity;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UrlDownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUrlDownloadEntity = new EntityInsertionAdapter<UrlDownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT: a conflicting row makes the insert throw and
                // addUrlDownloadInfo's transaction roll back, so an existing entry is not
                // overwritten.
                return "INSERT OR ABORT INTO `url_download_info` (`id`,`url`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UrlDownloadEntity value) {
                // Parameter 1 is id and 2 is url, in the order of the column list; null values are
                // bound as SQL NULL.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUrl());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from url_download_info where id=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from url_download_info";
                return query;
            }
        };
    }

    @Override
    public void addUrlDownloadInfo(UrlDownloadEntity info) {
        // Room's check that this blocking call is not made while a suspending transaction is
        // active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUrlDownloadEntity.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String id) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction begins and released in finally, so the
        // shared statement is freed even if the delete throws; a null id matches no row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // No WHERE clause: removes every row; on an empty table it simply deletes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public String getUrlDownload(String id) {
        // Selects only url, so the value is read from column index 0 instead of by name; limit 0,1
        // keeps at most the first match.
        final String _sql = "select url from url_download_info where id=? limit 0,1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                // An unknown or null id yields null, the same result as a row whose url is NULL,
                // so the two cases look alike to callers.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
