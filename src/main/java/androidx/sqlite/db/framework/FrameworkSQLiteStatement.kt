/*
 * Wraps a platform SQLiteStatement as a SupportSQLiteStatement. Binding and closing are inherited
 * from the program wrapper, which gets the same delegate. Each execute or simple-query call
 * returns the delegate's result unchanged.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteStatement
import sqlite.SupportSQLiteStatement

internal class FrameworkSQLiteStatement(
    private val delegate: SQLiteStatement
) : FrameworkSQLiteProgram(delegate), SupportSQLiteStatement {
    override fun execute() {
        delegate.execute()
    }

    override fun executeUpdateDelete(): Int {
        return delegate.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
        return delegate.executeInsert()
    }

    override fun simpleQueryForLong(): Long {
        return delegate.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String? {
        return delegate.simpleQueryForString()
    }
}
