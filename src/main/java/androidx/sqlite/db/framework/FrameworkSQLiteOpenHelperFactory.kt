package androidx.sqlite.db.framework

import sqlite.SupportSQLiteOpenHelper

/**
 * An open helper factory that creates instances of [SupportSQLiteOpenHelper] from
 * the platform library.
 */
class FrameworkSQLiteOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Every call builds a new helper, passing the configuration fields through unchanged.
        return FrameworkSQLiteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}
