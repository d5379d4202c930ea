/*
 * Adapts a platform SQLiteProgram to the SupportSQLiteProgram interface. Each bind call and close
 * is passed straight to the wrapped delegate with the same index and value. The class is open so
 * the statement wrapper can inherit these bindings.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram
import sqlite.SupportSQLiteProgram

internal open class FrameworkSQLiteProgram(private val delegate: SQLiteProgram) :
    SupportSQLiteProgram {
    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun close() {
        delegate.close()
    }
}
