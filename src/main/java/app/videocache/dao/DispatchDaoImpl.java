/*
 * Stores and reads three kinds of per-id dispatch records in a Room database: result rows in
 * dispatch_result, state and error-log rows in VideoDispatchState, and raw JSON rows in
 * raw_dispatch_result. The constructor builds one insertion adapter per table and one shared
 * statement per fixed delete or update. Every write method runs its statement inside its own
 * transaction on the RoomDatabase passed in. Reads take a pooled RoomSQLiteQuery, bind the id, map
 * at most the first cursor row, and release both cursor and query in finally. All per-id
 * operations compare the id column with =, so a null id binds SQL NULL and, because NULL = NULL is
 * not true in SQL, affects or finds no row.
 */
package app.videocache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.renvozo.lib.videocache3.db.DispatchDao;
import com.renvozo.lib.videocache3.db.DispatchResultEntity;
import com.renvozo.lib.videocache3.db.DispatchResultRawEntity;
import com.renvozo.lib.videocache3.db.DispatchStateEntity;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * 视频调度结果、调度状态及原始调度数据的 Room DAO 实现
 */
public final class DispatchDaoImpl implements DispatchDao {
    /**
     * Shared by every adapter and statement below; all transactions and queries go through this
     * one database.
     */
    private final RoomDatabase __db;

    /**
     * Binds a result entity to the four-column insert used by saveDispatchResult.
     */
    private final EntityInsertionAdapter<DispatchResultEntity> __insertionAdapterOfDispatchResultEntity;

    private final EntityInsertionAdapter<DispatchStateEntity> __insertionAdapterOfDispatchStateEntity;

    /**
     * Binds only id and bean_json; used by saveDispatchRawResult.
     */
    private final EntityInsertionAdapter<DispatchResultRawEntity> __insertionAdapterOfDispatchResultRawEntity;

    /**
     * Each shared statement below holds one fixed SQL text that is compiled on first use and
     * reused across calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDispatchResults;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDispatchStates;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDispatchResult;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDispatchResult;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDispatchState;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDispatchLog;

    /**
     * The _1 suffix separates the state-only update from the state-and-log update held two fields
     * above.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDispatchState_1;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDispatchState;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDispatchRawResult;

    private final SharedSQLiteStatement __preparedStmtOfDeleteRawDispatchData;

    public DispatchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDispatchResultEntity = new EntityInsertionAdapter<DispatchResultEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT: on a constraint conflict SQLite aborts this statement and the
                // insert throws, so the caller's transaction rolls back instead of replacing the
                // stored row.
                return "INSERT OR ABORT INTO `dispatch_result` (`dispatch_from`,`id`,`bean_json`,`network_type`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DispatchResultEntity value) {
                // Parameter positions follow the column list in createQuery: 1 dispatch_from, 2
                // id, 3 bean_json, 4 network_type; reordering either side writes values into the
                // wrong columns.
                statement.bindLong(1, value.getDispatchFrom());
                // Null strings are bound as SQL NULL explicitly, because the Android bindString
                // rejects a null argument.
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                if (value.getJson() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getJson());
                }
                statement.bindLong(4, value.getNetworkType());
            }
        };
        this.__insertionAdapterOfDispatchStateEntity = new EntityInsertionAdapter<DispatchStateEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `VideoDispatchState` (`id`,`dispatch_state`,`error_log`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DispatchStateEntity value) {
                // Here id is parameter 1, then dispatch_state, then error_log, matching this
                // table's column list rather than the result table's order.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindLong(2, value.getState());
                if (value.getErrorLog() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getErrorLog());
                }
            }
        };
        // The raw table has only two columns, so a raw entity carries no dispatch source or
        // network type.
        this.__insertionAdapterOfDispatchResultRawEntity = new EntityInsertionAdapter<DispatchResultRawEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `raw_dispatch_result` (`id`,`bean_json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DispatchResultRawEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getJson());
                }
            }
        };
        this.__preparedStmtOfDeleteDispatchResults = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row of dispatch_result is removed.
                final String query = "delete from dispatch_result ";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDispatchStates = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from VideoDispatchState";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDispatchResult = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from dispatch_result where id=?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateDispatchResult = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "update dispatch_result set bean_json=? where id=?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateDispatchState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Overwrites both columns together; a null error clears error_log instead of
                // keeping the previous text.
                final String query = "update VideoDispatchState set dispatch_state=?,error_log =? where id=?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateDispatchLog = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only error_log and leaves dispatch_state as stored.
                final String query = "update VideoDispatchState set error_log =?  where id=?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateDispatchState_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only dispatch_state and keeps the stored error_log.
                final String query = "update VideoDispatchState set dispatch_state=? where id=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDispatchState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from VideoDispatchState where id=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDispatchRawResult = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "delete from raw_dispatch_result where id=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteRawDispatchData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole raw table, unlike the per-id raw delete above.
                final String query = "delete from raw_dispatch_result";
                return query;
            }
        };
    }

    @Override
    public void saveDispatchResult(DispatchResultEntity result) {
        // Room's check that this blocking call is not made while a suspending transaction is
        // active on the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the transaction back, so no partial write remains.
            __insertionAdapterOfDispatchResultEntity.insert(result);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveDispatchState(DispatchStateEntity state) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDispatchStateEntity.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as the two save methods above, for the raw table.
     */
    @Override
    public void saveDispatchRawResult(DispatchResultRawEntity result) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDispatchResultRawEntity.insert(result);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDispatchResults() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so the shared statement is freed even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDispatchResults.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded; an already empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDispatchResults.release(_stmt);
        }
    }

    @Override
    public void deleteDispatchStates() {
        // Same delete-all pattern as deleteDispatchResults, against VideoDispatchState.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDispatchStates.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDispatchStates.release(_stmt);
        }
    }

    @Override
    public void deleteDispatchResult(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDispatchResult.acquire();
        // A null id binds NULL, and id=NULL matches no row, so the call then deletes nothing.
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
            __preparedStmtOfDeleteDispatchResult.release(_stmt);
        }
    }

    @Override
    public void updateDispatchResult(String id, String json) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDispatchResult.acquire();
        // Parameter order follows the SQL text: the new bean_json is 1 and the id in the WHERE
        // clause is 2, the reverse of the argument order.
        if (json == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, json);
        }
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        __db.beginTransaction();
        try {
            // Only bean_json changes; dispatch_from, network_type and id stay. If no row has this
            // id, nothing is updated and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDispatchResult.release(_stmt);
        }
    }

    @Override
    public void updateDispatchState(String id, int state, String error) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDispatchState.acquire();
        // Indices follow the SQL: 1 dispatch_state, 2 error_log, 3 the id in the WHERE clause; for
        // example ("v1", 2, null) sets state 2 and clears the log of row v1.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        if (error == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, error);
        }
        _argIndex = 3;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // Touches existing rows only; for an id with no row yet nothing happens, and
            // saveDispatchState is the method that adds one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDispatchState.release(_stmt);
        }
    }

    @Override
    public void updateDispatchLog(String id, String error) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDispatchLog.acquire();
        int _argIndex = 1;
        // error goes to index 1 and id to index 2, the reverse of the method's argument order.
        if (error == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, error);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDispatchLog.release(_stmt);
        }
    }

    /**
     * Overload without an error argument: it uses the state-only statement, so error_log keeps its
     * stored value, unlike the three-argument form.
     */
    @Override
    public void updateDispatchState(String id, int state) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDispatchState_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDispatchState_1.release(_stmt);
        }
    }

    /**
     * Removes at most the state rows for this id; result and raw rows with the same id are left in
     * their own tables.
     */
    @Override
    public void deleteDispatchState(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDispatchState.acquire();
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
            __preparedStmtOfDeleteDispatchState.release(_stmt);
        }
    }

    /**
     * Deletes raw rows for one id only; deleteRawDispatchData below clears them all.
     */
    @Override
    public void deleteDispatchRawResult(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDispatchRawResult.acquire();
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
            __preparedStmtOfDeleteDispatchRawResult.release(_stmt);
        }
    }

    @Override
    public void deleteRawDispatchData() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRawDispatchData.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteRawDispatchData.release(_stmt);
        }
    }

    @Override
    public int countDispatchResult(String id) {
        // count(*) yields a single row, so the number is read from column 0 of the first row; the
        // 0 fallback covers an empty cursor.
        final String _sql = "select count(*) as cc from dispatch_result where id=?";
        // Takes a pooled query sized for one bind argument; release in finally returns it to the
        // pool after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countDispatchState(String id) {
        // Same counting pattern as countDispatchResult, against VideoDispatchState; a null id
        // counts 0.
        final String _sql = "select count(*) as cc from VideoDispatchState where id=?";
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
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DispatchResultEntity getDispatchResult(String id) {
        // limit 0,1 means offset 0 and at most one row, so if several rows share an id only the
        // first one returned is mapped.
        final String _sql = "select * from dispatch_result where id=? limit 0,1";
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
            // Column indices are resolved by name before the cursor moves; getColumnIndexOrThrow
            // throws if a column is absent from the result.
            final int _cursorIndexOfDispatchFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "dispatch_from");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bean_json");
            final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "network_type");
            final DispatchResultEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                final int _tmpNetworkType;
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType);
                // The constructor takes id, json and network type; dispatch_from is not a
                // constructor argument, so it is copied through the setter afterwards.
                _result = new DispatchResultEntity(_tmpId, _tmpJson, _tmpNetworkType);
                final int _tmpDispatchFrom;
                _tmpDispatchFrom = _cursor.getInt(_cursorIndexOfDispatchFrom);
                _result.setDispatchFrom(_tmpDispatchFrom);
            } else {
                // No row for this id, or a null id, gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same single-row lookup as getDispatchResult, mapping only id and bean_json.
     */
    @Override
    public DispatchResultRawEntity getDispatchRawResult(String id) {
        final String _sql = "select * from raw_dispatch_result where id=? limit 0,1";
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bean_json");
            final DispatchResultRawEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                // A NULL bean_json in the table comes back as a null json in the entity.
                _result = new DispatchResultRawEntity(_tmpId, _tmpJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same lookup pattern, here rebuilding the entity from id, dispatch_state and error_log in one
     * constructor call.
     */
    @Override
    public DispatchStateEntity getDispatchState(String id) {
        final String _sql = "select * from VideoDispatchState  where id=? limit 0,1";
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "dispatch_state");
            final int _cursorIndexOfErrorLog = CursorUtil.getColumnIndexOrThrow(_cursor, "error_log");
            final DispatchStateEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                final String _tmpErrorLog;
                _tmpErrorLog = _cursor.getString(_cursorIndexOfErrorLog);
                _result = new DispatchStateEntity(_tmpId, _tmpState, _tmpErrorLog);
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
