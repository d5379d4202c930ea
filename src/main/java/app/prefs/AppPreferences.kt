/*
 * Keeps the first-run flag (true until set) and the previous version code (0 until set) in
 * SP_TABLE_APP, behind getter and setter pairs over private delegated properties.
 */
package app.prefs

private const val SP_TABLE_APP = "SP_TABLE_APP"

object AppPreferences {

    fun isFirstRun(): Boolean = sIsFirstRun

    fun getOldVersionCode(): Int = sOldVersionCode

    fun setFirstRun(isFirst: Boolean) {
        sIsFirstRun = isFirst
    }

    fun setOldVersionCode(value: Int) {
        sOldVersionCode = value
    }

    private var sIsFirstRun: Boolean by SpDelegate(SP_TABLE_APP, "IS_FIRST_RUN", true)

    private var sOldVersionCode: Int by SpDelegate(SP_TABLE_APP, "OLD_VERSION_CODE", 0)
}
