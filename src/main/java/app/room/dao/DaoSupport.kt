package app.room.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

/** Reads every row of [sql] on Room's query executor. */
internal suspend fun <T> RoomDatabase.readRows(sql: String, row: (Cursor) -> T): List<T> =
    CoroutinesRoom.execute(this, false, Callable {
        query(SimpleSQLiteQuery(sql)).use { c -> ArrayList<T>(c.count).apply { while (c.moveToNext()) add(row(c)) } }
    })

/** Writes [rows] into [table] in one transaction; a row whose key is taken replaces the stored one. */
internal suspend fun RoomDatabase.replaceRows(table: String, rows: List<ContentValues>) {
    CoroutinesRoom.execute(this, true, Callable {
        runInTransaction { rows.forEach { openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, it) } }
    })
}

/** Empties [table] in one transaction. */
internal suspend fun RoomDatabase.clearTable(table: String) {
    CoroutinesRoom.execute(this, true, Callable {
        runInTransaction { openHelper.writableDatabase.delete(table, null, null) }
    })
}

internal fun Cursor.text(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.int(column: String): Int? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getInt(it) }
