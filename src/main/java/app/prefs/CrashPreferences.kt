/*
 * Holds the most recent crash log text in SP_TABLE_CRASH, empty by default.
 */
package app.prefs

private const val SP_TABLE_CRASH = "SP_TABLE_CRASH"

object CrashPreferences {

    var crashMsg: String by SpDelegate(SP_TABLE_CRASH, "KEY_RECENT_CRASH_LOG", "")
}
