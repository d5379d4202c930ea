/*
 * Keeps video metadata per id in video_base_info: header url, a dispatch-url flag, content length,
 * mime type, source url and url. insert and update write a whole entity through prebuilt adapters,
 * deleteAll and deleteOne run shared delete statements, and getOne rebuilds an entity from the
 * first matching row. Every write wraps its statement in its own transaction on the RoomDatabase
 * passed to the constructor, so a statement that throws is rolled back.
 */
package app.videocache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.renvozo.lib.videocache3.db.VideoBaseInfoDao;
import com.renvozo.lib.videocache3.db.VideoInfoEntity;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * 视频基础信息的 Room DAO 实现
 */
public final class VideoBaseInfoDaoImpl implements VideoBaseInfoDao {
    private final RoomDatabase __db;

    /**
     * Binds the seven columns in the order header_url, dispatch_url_exists_before, id,
     * content_length, mime, source_url, url.
     */
    private final EntityInsertionAdapter<VideoInfoEntity> __insertionAdapterOfVideoInfoEntity;

    /**
     * Updates the row whose id equals the entity's own id; used by update.
     */
    private final EntityDeletionOrUpdateAdapter<VideoInfoEntity> __updateAdapterOfVideoInfoEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

    public VideoBaseInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoInfoEntity = new EntityInsertionAdapter<VideoInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a conflicting insert throw instead of replacing the row,
                // so changes to an existing row go through update.
                return "INSERT OR ABORT INTO `video_base_info` (`header_url`,`dispatch_url_exists_before`,`id`,`content_length`,`mime`,`source_url`,`url`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoInfoEntity value) {
                if (value.getHeaderUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getHeaderUrl());
                }
                // dispatch_url_exists_before and content_length are bound with bindLong and are
                // never NULL; the string columns bind NULL when absent.
                statement.bindLong(2, value.getDispatchUrlExistsBefore());
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getId());
                }
                statement.bindLong(4, value.getLength());
                if (value.getMime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMime());
                }
                if (value.getSourceUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSourceUrl());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
            }
        };
        this.__updateAdapterOfVideoInfoEntity = new EntityDeletionOrUpdateAdapter<VideoInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, id included; id is set to the same value it is
                // matched on, so the key itself does not change.
                return "UPDATE OR ABORT `video_base_info` SET `header_url` = ?,`dispatch_url_exists_before` = ?,`id` = ?,`content_length` = ?,`mime` = ?,`source_url` = ?,`url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoInfoEntity value) {
                if (value.getHeaderUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getHeaderUrl());
                }
                statement.bindLong(2, value.getDispatchUrlExistsBefore());
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getId());
                }
                statement.bindLong(4, value.getLength());
                if (value.getMime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMime());
                }
                if (value.getSourceUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSourceUrl());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
                // Parameter 8 is the WHERE id and comes from the same getter as parameter 3; for
                // an entity with id "a", the row with id 'a' is rewritten and keeps id 'a'.
                if (value.getId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from video_base_info ";
                return query;
            }
        };
        this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from video_base_info where id=?";
                return query;
            }
        };
    }

    @Override
    public void insert(VideoInfoEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoInfoEntity.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VideoInfoEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the update for this entity; if no row has its id, nothing changes and no
            // error is thrown, and a null id matches no row.
            __updateAdapterOfVideoInfoEntity.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released in finally after endTransaction, so it is freed even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * The url argument is matched against the id column; null binds NULL and matches no row.
     */
    @Override
    public void deleteOne(String url) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
        if (url == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, url);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOne.release(_stmt);
        }
    }

    @Override
    public VideoInfoEntity getOne(String id) {
        // Fetches at most one row; with no match or a null id the method returns null.
        final String _sql = "select * from video_base_info where id=? limit 0,1";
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
            // Indices are resolved by name before the cursor moves, and getColumnIndexOrThrow
            // throws if the result lacks any of these seven columns.
            final int _cursorIndexOfHeaderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "header_url");
            final int _cursorIndexOfDispatchUrlExistsBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "dispatch_url_exists_before");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
            final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
            final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source_url");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final VideoInfoEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpLength;
                _tmpLength = _cursor.getInt(_cursorIndexOfLength);
                final String _tmpMime;
                _tmpMime = _cursor.getString(_cursorIndexOfMime);
                final String _tmpSourceUrl;
                _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                // The constructor covers id, length, mime, source url and url; header_url and
                // dispatch_url_exists_before are not constructor arguments, so they are filled in
                // through setters right after.
                _result = new VideoInfoEntity(_tmpId, _tmpLength, _tmpMime, _tmpSourceUrl, _tmpUrl);
                final String _tmpHeaderUrl;
                _tmpHeaderUrl = _cursor.getString(_cursorIndexOfHeaderUrl);
                _result.setHeaderUrl(_tmpHeaderUrl);
                final int _tmpDispatchUrlExistsBefore;
                _tmpDispatchUrlExistsBefore = _cursor.getInt(_cursorIndexOfDispatchUrlExistsBefore);
                _result.setDispatchUrlExistsBefore(_tmpDispatchUrlExistsBefore);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed before the pooled query is released, on both the return and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
